package unnamed;

import android.util.Log;

/** The app's error logger: writes caught exceptions to the log. */
public final class ErrorLogger {
  private static final String TAG = "MusicNow";

  private ErrorLogger() {}

  public static void log(Throwable e) {
    Log.e(TAG, String.valueOf(e.getMessage()), e);
  }

  public static void logException(Throwable e) {
    log(e);
  }

  /** Records {@code suppressed} on {@code t}, as Throwable.addSuppressed does. */
  public static void addSuppressed(Throwable t, Throwable suppressed) {
    t.addSuppressed(suppressed);
  }
}
