// Stand-in for AppLovin's AppLovinInterstitialAdDialog: shows the SDK's loaded ad as a plain placeholder; aV = isAdReadyToDisplay.
package unnamed;

import android.content.Context;

public class cp {
    private final oi sdk;
    private final Context context;
    private ny listener;

    cp(oi sdk, Context context) {
        this.sdk = sdk;
        this.context = context;
    }

    public void setAdDisplayListener(ny listener) {
        this.listener = listener;
    }

    public boolean aV() {
        return sdk.ready != null;
    }

    public void show() {
        final nw ad = sdk.ready;
        sdk.ready = null;
        AdPlaceholderActivity.show(context, () -> listener.f(ad));
        listener.g(ad);
    }

    public void dismiss() {
        AdPlaceholderActivity.dismiss();
    }
}
