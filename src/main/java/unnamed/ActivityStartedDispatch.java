/*
 * Command object that replays onActivityStarted for its captured activity on the callbacks
 * LifecycleCallbacksDispatcher passes in; it does not store the dispatcher argument.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

final class ActivityStartedDispatch implements LifecycleCallbackAction {
  private final Activity activity;

  ActivityStartedDispatch(LifecycleCallbacksDispatcher dispatcher,
      Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void dispatchTo(Application.ActivityLifecycleCallbacks callbacks) {
    callbacks.onActivityStarted(activity);
  }
}
