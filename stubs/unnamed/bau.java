// Stand-in for Google Mobile Ads' InterstitialAd: a request loads (an empty unit id fails), show() opens a plain placeholder.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class bau {
    private final Context context;
    private String adUnitId;
    private ban listener;
    private boolean loaded;

    public bau(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(ban listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Loads an ad; the listener hears the outcome on the main thread. */
    public void a(bap request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = adUnitId != null && !adUnitId.isEmpty();
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.wj();
            } else {
                listener.ba(1); // invalid request
            }
        });
    }

    public void show() {
        loaded = false;
        AdPlaceholderActivity.show(context, () -> listener.wl());
        listener.wk();
    }
}
