/*
 * Base class for one ad source. Subclasses load an ad that reports to an AdListener2, show it and
 * destroy it, sharing the configuration fields set here.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public abstract class AdAdapter {
	protected Application application;
	protected AdFactory factory;
    protected Handler handler;
	protected String adUnitId;
	protected String zoneId;

    AdAdapter(Application application, AdFactory factory, String adUnitId, String zoneId) {
        this.application = application;
        this.factory = factory;
        this.adUnitId = adUnitId;
        this.zoneId = zoneId;
        // The handler is tied to the main looper, so subclasses can post work to the UI thread
        // whichever thread built the adapter.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public abstract void load(AdListener2 listener);
    public abstract void destroy();
    public abstract void show(Activity activity);
}
