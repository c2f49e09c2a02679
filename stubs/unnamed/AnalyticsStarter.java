// Stand-in for AppCenter's starter (AppCenter.start): keeps the app secret and the started services in memory.
package unnamed;

import android.app.Application;

import java.util.Arrays;
import java.util.List;

public class AnalyticsStarter {
    public static String appSecret;
    public static List<Class<?>> services;

    public static void start(Application application, String appSecret, Class<?>... services) {
        AnalyticsStarter.appSecret = appSecret;
        AnalyticsStarter.services = Arrays.asList(services);
    }
}
