/*
 * Tests the dispatcher that passes Activity lifecycle callbacks on to a target it holds only
 * weakly. target builds a proxy that records each callback name in calls and can be made to throw.
 * The first test runs a real Activity through its whole life. The second checks a failing target,
 * then a target that has been garbage collected.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LifecycleCallbacksDispatcherTest {
  private final List<String> calls = new ArrayList<>();
  private int unregistered;
  /**
   * Held in a field so the failing target stays strongly reachable while the dispatcher points at
   * it.
   */
  private Application.ActivityLifecycleCallbacks failing;

  private Application.ActivityLifecycleCallbacks target(boolean throwing) {
    return (Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class<?>[] {Application.ActivityLifecycleCallbacks.class},
        (proxy, method, args) -> {
          calls.add(method.getName());
          if (throwing) {
            throw new IllegalStateException("target failed");
          }
          return null;
        });
  }

  @Test
  public void forwardsAllSevenCallbacks() {
    Application app = RuntimeEnvironment.getApplication();
    app.registerActivityLifecycleCallbacks(new LifecycleCallbacksDispatcher(app, target(false)));
    Robolectric.buildActivity(Activity.class).setup().pause().saveInstanceState(new Bundle())
        .stop().destroy();
    assertEquals(Arrays.asList("onActivityCreated", "onActivityStarted", "onActivityResumed",
        "onActivityPaused", "onActivitySaveInstanceState", "onActivityStopped",
        "onActivityDestroyed"), calls);
  }

  @Test
  public void unregistersOnceItsTargetIsGoneAndKeepsTargetErrors() {
    // Counts unregister calls instead of performing them, so the dispatcher removing itself can be
    // observed.
    Application app = new Application() {
      @Override
      public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        unregistered++;
      }
    };
    failing = target(true);
    // The target's IllegalStateException must not escape the dispatcher; the test would stop here
    // if it did.
    new LifecycleCallbacksDispatcher(app, failing).onActivityPaused(null);
    assertEquals(Arrays.asList("onActivityPaused"), calls);

    Application.ActivityLifecycleCallbacks target = target(false);
    WeakReference<Object> probe = new WeakReference<>(target);
    LifecycleCallbacksDispatcher dispatcher = new LifecycleCallbacksDispatcher(app, target);
    target = null;
    // Runs up to 50 collections, until dropping the only strong reference lets the probe clear.
    for (int i = 0; i < 50 && probe.get() != null; i++) {
      System.gc();
    }
    assertNull(probe.get());
    dispatcher.onActivityResumed(null);
    dispatcher.onActivityStopped(null);
    // Two callbacks after the target is gone give one unregister and no new recorded call. So the
    // dispatcher removes itself once and forwards nothing more.
    assertEquals(1, unregistered);
    assertEquals(1, calls.size());
  }
}
