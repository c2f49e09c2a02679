/*
 * Replays onActivityCreated, with the captured activity and saved state, on whatever callbacks
 * LifecycleCallbacksDispatcher passes in. The saved state may be null, and the dispatcher argument
 * is not stored.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class ActivityCreatedDispatch implements LifecycleCallbackAction {
  private final Activity activity;
  private final Bundle savedState;

  ActivityCreatedDispatch(LifecycleCallbacksDispatcher dispatcher, Activity activity,
      Bundle savedState) {
    this.activity = activity;
    this.savedState = savedState;
  }

  @Override
  public final void dispatchTo(Application.ActivityLifecycleCallbacks callbacks) {
    callbacks.onActivityCreated(activity, savedState);
  }
}
