// Stand-in for AppCenter Push: keeps the push listener; no push service sends anything here.
package com.microsoft.appcenter.push;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class Push {
    private static Listener listener;

    public interface Listener {
        void onPushNotificationReceived(Activity activity, Notification record);
    }

    public interface Notification {
        /** getCustomData(). */
        Map<String, String> alH();
    }

    /** setListener(listener). */
    public static void a(Listener listener) {
        Push.listener = listener;
    }

    /** Enables push on the device; there is none to enable here. */
    public static void dW(Context context) {
    }
}
