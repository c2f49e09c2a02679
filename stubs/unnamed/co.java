// Stand-in for AppLovin's AppLovinInterstitialAd; a = create(sdk, context).
package unnamed;

import android.content.Context;

public class co {
    public static cp a(oi sdk, Context context) {
        return new cp(sdk, context);
    }
}
