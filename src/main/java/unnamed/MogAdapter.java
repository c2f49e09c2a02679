package unnamed;

import android.app.Activity;
import android.app.Application;

/**
 * A plain adapter with no interstitial behind it: a load fails at once, so the loader moves on
 * to the next source.
 */
public class MogAdapter extends AdAdapter {
    public MogAdapter(Application application, AdFactory factory, String adUnitId, String zoneId) {
        super(application, factory, adUnitId, zoneId);
    }

    @Override
    public void load(AdListener2 listener) {
        listener.onFailed();
    }

    @Override
    public void destroy() {
    }

    @Override
    public void show(Activity activity) {
    }
}
