/*
 * Writes ad SDK errors to Android's log, under "Ads" or the caller's tag.
 */
package unnamed;

import android.util.Log;

/** The ad SDK's log. */
final class AdLog {
  static void error(String message, Throwable t) {
    Log.e("Ads", message, t);
  }

  void error(String tag, String message) {
    Log.e(tag, message);
  }
}
