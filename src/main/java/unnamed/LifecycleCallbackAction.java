/*
 * One lifecycle event, captured with its arguments, to be replayed on a callbacks target.
 */
package unnamed;

import android.app.Application;

public interface LifecycleCallbackAction {
  void dispatchTo(Application.ActivityLifecycleCallbacks callbacks);
}
