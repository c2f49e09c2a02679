/*
 * Loads an interstitial for the "applovin" provider by zone id and reports a single outcome to an
 * AdListener2, logging each step to Analytics. load asks for the zone's ad. The success callback
 * builds the interstitial and attaches display callbacks, and the failure callback reports its
 * error code. A 15-second timer fails the load if neither callback came first. The finished flag
 * decides which of these three reaches the listener.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.microsoft.appcenter.analytics.Analytics;

public class AppLovinAdapter extends AdAdapter {
	private cp interstitial;
	private boolean finished;

	public AppLovinAdapter(Application application, AdFactory factory, String adUnitId, String zoneId) {
		super(application, factory, adUnitId, zoneId);
	}

	@Override
	public void show(Activity activity) {
		// Shows only after a successful load has set the field and before destroy clears it.
		if (interstitial != null && interstitial.aV()) {
			interstitial.show();
		}
	}

	@Override
	public void destroy() {
		if (interstitial != null) {
		    try {
		        // Any exception from dismiss is ignored, so the reference is still cleared.
		        interstitial.dismiss();
            } catch (Exception ignore) {}
			interstitial = null;
		}
	}

	@Override
	public void load(final AdListener2 listener) {
	    // No id check or thread switch comes first, so the request starts on the caller's thread
	    // even when zoneId is null or empty.
	    Analytics.a(factory.getName() + "_applovin_start", new ext()
            .ao("package", application.getPackageName())
            .p("millis", System.currentTimeMillis()));

		oi.b(zoneId, new hg(application), application)
			.dF()
			.setMuted(true);

		oi.b(zoneId, new hg(application), application)
			.ee()
			.a(ob.tE, new nz() {
                @Override
                public void i(nw ad) {
                    // The field is set even after a timeout has already fired. Only the listener
                    // call below is suppressed by finished.
                    interstitial = co.a(oi.b(zoneId, new hg(application), application), application);
                    interstitial.setAdDisplayListener(new ny() {
                        @Override
                        public void g(nw ad) {
                            Analytics.a(factory.getName() + "_applovin_shown", new ext()
                                .ao("package", application.getPackageName())
                                .p("millis", System.currentTimeMillis()));
                        }

                        @Override
                        public void f(nw ad) {
                            // onClosed is not guarded by finished and fires on every close.
                            listener.onClosed();
                        }
                    });
                    if (!finished) {
                        Analytics.a(factory.getName() + "_applovin_loaded", new ext()
                            .ao("package", application.getPackageName())
                            .p("millis", System.currentTimeMillis()));
                        finished = true;
                        listener.onLoaded();
                    }
                }

                @Override
                public void v(int code) {
                    if (!finished) {
                        Analytics.a(factory.getName() + "_applovin_failed", new ext()
                            .ao("package", application.getPackageName())
                            .p("millis", System.currentTimeMillis())
                            .p("code", code));
                        finished = true;
                        listener.onFailed();
                    }
                }
            });

		(new Handler()).postDelayed(() -> {
                if (!finished) {
                    Analytics.a(factory.getName() + "_applovin_timeout", new ext()
                        .ao("package", application.getPackageName())
                        .p("millis", System.currentTimeMillis()));
                    finished = true;
                    try {
                        // Any exception from this call is swallowed, so onFailed is still
                        // delivered after a timeout.
                        oi.b(zoneId, new hg(application), application).ee().a(null, ob.tE);
                    } catch (Exception ignore) {}
                    listener.onFailed();
                }
            }, 15000);
	}
}
