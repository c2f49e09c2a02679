package unnamed;

import android.app.Application;

/** A plain adapter with no interstitial behind it, as FacebookAdapter: a load fails at once. */
public class NetlinkAdapter extends FacebookAdapter {
    public NetlinkAdapter(Application application, AdFactory factory, String adUnitId, String zoneId) {
        super(application, factory, adUnitId, zoneId);
    }
}
