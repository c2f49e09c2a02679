/*
 * Command object that replays onActivityDestroyed for its captured activity on the callbacks
 * LifecycleCallbacksDispatcher passes in; it does not store the dispatcher argument.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

final class ActivityDestroyedDispatch implements LifecycleCallbackAction {
  private final Activity activity;

  ActivityDestroyedDispatch(LifecycleCallbacksDispatcher dispatcher,
      Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void dispatchTo(Application.ActivityLifecycleCallbacks callbacks) {
    callbacks.onActivityDestroyed(activity);
  }
}
