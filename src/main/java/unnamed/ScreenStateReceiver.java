/*
 * Broadcast receiver that runs a source-3 visibility check on its monitor for every intent it
 * receives, whichever action it carries.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver {
  private final ActiveViewMonitor monitor;

  ScreenStateReceiver(ActiveViewMonitor monitor) {
    this.monitor = monitor;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    monitor.computeVisibility(3);
  }
}
