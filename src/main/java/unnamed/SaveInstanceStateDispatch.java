/*
 * Replays onActivitySaveInstanceState on the callbacks passed in. The captured activity and the
 * same outState bundle object are handed over, so the callbacks can write into it; the dispatcher
 * argument is not stored.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class SaveInstanceStateDispatch implements LifecycleCallbackAction {
  private final Activity activity;
  private final Bundle savedState;

  SaveInstanceStateDispatch(LifecycleCallbacksDispatcher dispatcher, Activity activity,
      Bundle savedState) {
    this.activity = activity;
    this.savedState = savedState;
  }

  @Override
  public final void dispatchTo(Application.ActivityLifecycleCallbacks callbacks) {
    callbacks.onActivitySaveInstanceState(activity, savedState);
  }
}
