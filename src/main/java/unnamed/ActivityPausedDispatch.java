/*
 * Command object that replays onActivityPaused for its captured activity on the callbacks it is
 * handed; the dispatcher argument is not stored.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

final class ActivityPausedDispatch implements LifecycleCallbackAction {
  private final Activity activity;

  ActivityPausedDispatch(LifecycleCallbacksDispatcher dispatcher, Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void dispatchTo(Application.ActivityLifecycleCallbacks callbacks) {
    callbacks.onActivityPaused(activity);
  }
}
