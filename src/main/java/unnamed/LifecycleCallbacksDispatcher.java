/*
 * Gets registered with the Application in place of the real callbacks, holds those callbacks only
 * weakly, and forwards each event by wrapping it in a LifecycleCallbackAction. Once the target has
 * been garbage collected, the next event unregisters this dispatcher from the Application, after
 * which it stops receiving events.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

final class LifecycleCallbacksDispatcher implements Application.ActivityLifecycleCallbacks {
  /**
   * Weak, so the Application's registration list does not keep ActiveViewMonitor and its view
   * alive.
   */
  private final WeakReference<Application.ActivityLifecycleCallbacks> callbacksRef;
  private final Application application;
  /**
   * Makes the self-unregister happen once. If unregistering throws, the flag stays false and the
   * next event tries again.
   */
  private boolean unregistered = false;

  public LifecycleCallbacksDispatcher(Application application,
      Application.ActivityLifecycleCallbacks callbacks) {
    callbacksRef = new WeakReference<>(callbacks);
    this.application = application;
  }

  /**
   * Any exception from the target or from unregistering is logged and not thrown back into the
   * lifecycle callback.
   */
  private final void dispatch(LifecycleCallbackAction action) {
    try {
      Application.ActivityLifecycleCallbacks callbacks = callbacksRef.get();
      if (callbacks != null) {
        action.dispatchTo(callbacks);
      } else if (!unregistered) {
        application.unregisterActivityLifecycleCallbacks(this);
        unregistered = true;
      }
    } catch (Exception e) {
      AdLog.error("Error while dispatching lifecycle callback.", e);
    }
  }

  @Override
  public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    dispatch(new ActivityCreatedDispatch(this, activity, savedInstanceState));
  }

  @Override
  public final void onActivityDestroyed(Activity activity) {
    dispatch(new ActivityDestroyedDispatch(this, activity));
  }

  @Override
  public final void onActivityPaused(Activity activity) {
    dispatch(new ActivityPausedDispatch(this, activity));
  }

  @Override
  public final void onActivityResumed(Activity activity) {
    dispatch(new ActivityResumedDispatch(this, activity));
  }

  @Override
  public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    dispatch(new SaveInstanceStateDispatch(this, activity, outState));
  }

  @Override
  public final void onActivityStarted(Activity activity) {
    dispatch(new ActivityStartedDispatch(this, activity));
  }

  @Override
  public final void onActivityStopped(Activity activity) {
    dispatch(new ActivityStoppedDispatch(this, activity));
  }
}
