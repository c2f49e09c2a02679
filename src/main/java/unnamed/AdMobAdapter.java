/*
 * Loads one interstitial for the "admob" provider and reports a single outcome to an AdListener2.
 * The ad object is built and requested on the main thread, and its callbacks log Analytics events
 * and call the listener. A 15-second timer fails the load if no result came first. The callbacks
 * and the timer share the finished flag, so only the first of loaded, failed or timeout reaches
 * the listener.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.microsoft.appcenter.analytics.Analytics;

public class AdMobAdapter extends AdAdapter {
	private bau interstitial;
	/**
	 * This flag is only ever set to true, so each instance reports at most one load outcome.
	 */
	private boolean finished;

	public AdMobAdapter(Application application, AdFactory factory, String adUnitId, String zoneId) {
	    super(application, factory, adUnitId, zoneId);
	}

	@Override
	public void load(final AdListener2 listener) {
		// A null or empty unit id fails synchronously, before any Analytics event is logged or any
		// timer is started.
		if (adUnitId == null || adUnitId.isEmpty()) {
			listener.onFailed();
			return;
		}

		Runnable runnable = () -> {
                Analytics.a(factory.getName() + "_admob_start", new ext()
                    .ao("package", application.getPackageName())
                    .p("millis", System.currentTimeMillis()));

                interstitial = new bau(application);
                interstitial.setAdUnitId(adUnitId);
                interstitial.setAdListener(new ban() {
                    @Override
                    public void wl() {
                        super.wl();
                        // onClosed is not guarded by finished, so it reaches the listener each
                        // time this callback fires.
                        listener.onClosed();
                    }

                    @Override
                    public void wk() {
                        super.wk();
                        Analytics.a(factory.getName() + "_admob_shown", new ext()
                            .ao("package", application.getPackageName())
                            .p("millis", System.currentTimeMillis()));
                    }

                    @Override
                    public void ba(int reason) {
                        super.ba(reason);
                        if (!finished) {
                            Analytics.a(factory.getName() + "_admob_failed", new ext()
                                .ao("package", application.getPackageName())
                                .p("millis", System.currentTimeMillis())
                                .p("code", reason));
                            finished = true;
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void wj() {
                        super.wj();
                        if (!finished) {
                            Analytics.a(factory.getName() + "_admob_loaded", new ext()
                                .ao("package", application.getPackageName())
                                .p("millis", System.currentTimeMillis()));
                            finished = true;
                            listener.onLoaded();
                        }
                    }
                });
                interstitial.a(new bap.a().Ci());
            };

		// Posting to the main-looper handler makes the ad object get created on the UI thread,
		// even when load is called from another thread.
		handler.post(runnable);

		(new Handler()).postDelayed(() -> {
                if (!finished) {
                    Analytics.a(factory.getName() + "_admob_timeout", new ext()
                        .ao("package", application.getPackageName())
                        .p("millis", System.currentTimeMillis()));
                    finished = true;
                    // Removing the runnable helps only if it has not run yet. If the request was
                    // already made, a late callback sees finished set and stays silent.
                    handler.removeCallbacks(runnable);
                    listener.onFailed();
                }
            }, 15000);
	}

	@Override
	public void show(Activity activity) {
		// Nothing is shown before a successful load or after destroy has cleared the field.
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	@Override
	public void destroy() {
		// Only the reference is dropped. A pending timer still fires and reports onFailed if
		// finished is still false.
		interstitial = null;
	}
}
