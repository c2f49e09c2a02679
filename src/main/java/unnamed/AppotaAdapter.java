/*
 * Loads one interstitial for the "appota" provider and reports a single outcome to an AdListener2.
 * The ad object is created and requested on the main thread, and its callbacks log Analytics
 * events and call the listener. A 15-second timer fails the load otherwise. The finished flag is
 * shared by the callbacks and the timer, so only the first result is delivered.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.microsoft.appcenter.analytics.Analytics;

public class AppotaAdapter extends AdAdapter {
	private bbd interstitial;
	/**
	 * This flag is only ever set to true, so an instance reports at most one load outcome.
	 */
	private boolean finished;

	public AppotaAdapter(Application application, AdFactory factory, String adUnitId, String zoneId) {
	    super(application, factory, adUnitId, zoneId);
	}

	@Override
	public void show(Activity activity) {
		if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
		}
	}

	@Override
	public void destroy() {
	    // Only drops the reference. A pending timer still reports onFailed if no result has
	    // arrived.
	    interstitial = null;
	}

	@Override
	public void load(final AdListener2 listener) {
		// A null or empty unit id fails at once, with no Analytics event and no timer.
		if (adUnitId == null || adUnitId.isEmpty()) {
		    listener.onFailed();
		    return;
        }
		Runnable runnable = () -> {
                Analytics.a(factory.getName() + "_appota_start", new ext()
                    .ao("package", application.getPackageName())
                    .p("millis", System.currentTimeMillis()));

                interstitial = new bbd(application);
                interstitial.setAdUnitId(adUnitId);
                interstitial.setAdListener(new ban() {
                    // Unlike wk, the wl, wj and ba overrides here skip the superclass call.
                    @Override
                    public void wl() {
                        listener.onClosed();
                    }

                    @Override
                    public void wk() {
                        super.wk();
                        Analytics.a(factory.getName() + "_appota_shown", new ext()
                            .ao("package", application.getPackageName())
                            .p("millis", System.currentTimeMillis()));
                    }

                    @Override
                    public void wj() {
                        if (!finished) {
                            Analytics.a(factory.getName() + "_appota_loaded", new ext()
                                .ao("package", application.getPackageName())
                                .p("millis", System.currentTimeMillis()));
                            finished = true;
                            listener.onLoaded();
                        }
                    }

                    @Override
                    public void ba(int reason) {
                        if (!finished) {
                            Analytics.a(factory.getName() + "_appota_failed", new ext()
                                .ao("package", application.getPackageName())
                                .p("millis", System.currentTimeMillis())
                                .p("code", reason));
                            finished = true;
                            listener.onFailed();
                        }
                    }
                });
                interstitial.a(new bbb.a().Cu());
            };

		// Posting to the main-looper handler keeps creation and the request on the UI thread.
		handler.post(runnable);

		(new Handler()).postDelayed(() -> {
                if (!finished) {
                    Analytics.a(factory.getName() + "_appota_timeout", new ext()
                        .ao("package", application.getPackageName())
                        .p("millis", System.currentTimeMillis()));
                    finished = true;
                    if (interstitial != null) {
                        // After a timeout the callback object is replaced with null, so the
                        // interstitial no longer holds the anonymous listener that references
                        // AdListener2.
                        interstitial.setAdListener(null);
                    }
                    // This cancels the request only if the runnable has not run yet. Otherwise
                    // finished blocks any late callback.
                    handler.removeCallbacks(runnable);
                    listener.onFailed();
                }
            }, 15000);
	}
}
