/*
 * Wires up services at application start. It registers a push callback, prepares the ad factory
 * with the Application and starts App Center with Analytics, Crashes, Push and Advisors under the
 * given secret.
 */
package unnamed;

import android.app.Application;

import com.microsoft.appcenter.advisors.Advisors;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.push.Push;

public class AnalyticsBootstrap {
    public static void initialize(Application application, String appSecret) {
        // Custom push listener
        final String PUSH_KEY_REMOTE_CONFIG = "r";
        final String PUSH_VALUE_REMOTE_CONFIG = "config";
        Push.a((activity, record) -> {
            // Acts only when the record's map holds "config" under key "r". Calling equals on the
            // constant tolerates a missing key, which yields null.
            if (PUSH_VALUE_REMOTE_CONFIG.equals(record.alH().get(PUSH_KEY_REMOTE_CONFIG))) {
                Advisors.cfw();
            }
        });

        // Audience Network
        com.facebook.ads.e.M(application);

        // AdFactory
        AdFactory.setApplication(application);

        Push.dW(application);

        // AppCenter
        AnalyticsStarter.start(application, appSecret, Analytics.class, Crashes.class, Push.class, Advisors.class);
    }
}
