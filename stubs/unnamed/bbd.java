// Stand-in for Appota's interstitial, of Google Mobile Ads' shape: it loads and shows as bau does.
package unnamed;

import android.content.Context;

public class bbd extends bau {
    public bbd(Context context) {
        super(context);
    }
}
