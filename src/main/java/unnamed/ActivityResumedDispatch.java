/*
 * Command object that replays onActivityResumed for its captured activity on the callbacks
 * LifecycleCallbacksDispatcher passes in; it does not store the dispatcher argument.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

final class ActivityResumedDispatch implements LifecycleCallbackAction {
  private final Activity activity;

  ActivityResumedDispatch(LifecycleCallbacksDispatcher dispatcher, Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void dispatchTo(Application.ActivityLifecycleCallbacks callbacks) {
    callbacks.onActivityResumed(activity);
  }
}
