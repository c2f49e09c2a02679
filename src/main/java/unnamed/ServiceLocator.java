/*
 * Holds one instance of each small helper in static fields, created when the class is first used,
 * and hands them out through static getters so every caller shares the same objects. Each helper
 * wraps a single platform call: whether a view is attached to a window, receiver registration,
 * error logging, and time since boot.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

/** The ad SDK's shared helpers, one of each. */
final class ServiceLocator {
  private static final ApiCompat apiCompat = new ApiCompat();
  private static final ReceiverRegistry receiverRegistry = new ReceiverRegistry();
  private static final ExceptionReporter exceptionReporter = new ExceptionReporter();
  private static final AdUtils utils = new AdUtils();
  private static final Clock clock = new Clock();

  static ApiCompat apiCompat() {
    return apiCompat;
  }

  static ReceiverRegistry receiverRegistry() {
    return receiverRegistry;
  }

  static ExceptionReporter exceptionReporter() {
    return exceptionReporter;
  }

  static AdUtils utils() {
    return utils;
  }

  static Clock clock() {
    return clock;
  }

  static final class ApiCompat {
    boolean isAttachedToWindow(View view) {
      // Before KitKat there is no isAttachedToWindow, so on older devices a view counts as
      // attached while it holds a window token.
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? view.isAttachedToWindow() : view.getWindowToken() != null;
    }
  }

  static final class ReceiverRegistry {
    void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
      context.registerReceiver(receiver, filter);
    }

    void unregister(Context context, BroadcastReceiver receiver) {
      context.unregisterReceiver(receiver);
    }
  }

  static final class ExceptionReporter {
    /** Logs t together with where it was caught. */
    void report(Throwable t, String where) {
      AdLog.error(where, t);
    }
  }

  static final class Clock {
    long elapsedRealtime() {
      // Counts from boot, deep sleep included, and is not moved by changes to the wall clock, so
      // intervals measured with it stay correct.
      return SystemClock.elapsedRealtime();
    }
  }
}
