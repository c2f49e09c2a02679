// Stand-in for AppLovin's AppLovinSdk (one per SDK key), also serving as its ad service: a load answers on the main thread, an empty key fails.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class oi {
    private static final HashMap<String, oi> instances = new HashMap<>();
    private final String key;
    private final hg settings;
    /** The loaded ad that the next interstitial shows. */
    nw ready;

    private oi(String key, hg settings) {
        this.key = key;
        this.settings = settings;
    }

    /** getInstance(sdkKey, settings, context). */
    public static oi b(String key, hg settings, Context context) {
        if (!instances.containsKey(key)) {
            instances.put(key, new oi(key, settings));
        }
        return instances.get(key);
    }

    /** getSettings(). */
    public hg dF() {
        return settings;
    }

    /** getAdService(). */
    public oi ee() {
        return this;
    }

    /** loadNextAd(size, listener). */
    public void a(ob size, nz listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (key == null || key.isEmpty()) {
                listener.v(-1); // unspecified error
            } else {
                ready = new nw();
                listener.i(ready);
            }
        });
    }

    /** removeAdUpdateListener(listener, size): the stand-in keeps no update listeners. */
    public void a(nz listener, ob size) {
    }
}
