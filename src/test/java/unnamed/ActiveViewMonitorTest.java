/*
 * Exercises ActiveViewMonitor on a 100 by 100 view inside a Robolectric activity and records every
 * ActiveViewSnapshot the monitor sends to its observers. The tests check four things: an observer
 * is sent the current state as soon as it is added; activity pause and resume and the view's own
 * visibility drive the visibleNow flag; scroll events send snapshots at most once per throttle
 * interval; and detaching the view sends one last snapshot, after which layout, lifecycle and
 * screen-on events send nothing more.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ActiveViewMonitorTest {
  private final List<ActiveViewSnapshot> snapshots = new ArrayList<>();
  private ActivityController<Activity> controller;
  private View view;
  private ActiveViewMonitor monitor;

  @Before
  public void setUp() {
    // setup() takes the activity through create, start and resume, so the monitor begins with a
    // resumed activity.
    controller = Robolectric.buildActivity(Activity.class).setup();
    view = new View(controller.get());
    controller.get().setContentView(view, new ViewGroup.LayoutParams(100, 100));
    // Robolectric's window session leaves the app window hidden (window visibility GONE)
    view.getViewRootImpl().dispatchAppVisibility(true);
    // Idling the main looper runs posted layout and visibility work, so the monitor is built over
    // a view that is already laid out and visible.
    shadowOf(getMainLooper()).idle();
    monitor = new ActiveViewMonitor(controller.get(), view);
    // Adding an observer sends a snapshot at once, which is why every test starts with one entry.
    monitor.addObserver(snapshots::add);
  }

  private boolean visibleNow() {
    // Reads only the newest snapshot, and throws if none has been sent yet.
    return snapshots.get(snapshots.size() - 1).visibleNow;
  }

  @Test
  public void reportsWhetherTheViewIsVisible() {
    assertEquals(1, snapshots.size());
    assertTrue(visibleNow());
    List<ActiveViewSnapshot> second = new ArrayList<>();
    monitor.addObserver(second::add);
    // Adding a second observer also sends a new snapshot to the first list (1 → 2), so every
    // observer hears each refresh.
    assertEquals(2, snapshots.size());
    assertEquals(1, second.size());

    controller.pause();
    assertFalse(visibleNow());
    controller.resume();
    assertTrue(visibleNow());
    // Pausing an unrelated activity does not change this view: after a forced refresh it is still
    // reported as visible.
    Robolectric.buildActivity(Activity.class).setup().pause();
    monitor.forceRefresh();
    assertTrue(visibleNow());
    view.setVisibility(View.INVISIBLE);
    monitor.forceRefresh();
    assertFalse(visibleNow());
  }

  @Test
  public void scrollUpdatesAreRateLimited() {
    Duration interval = Duration.ofMillis(FlagDefinitions.ACTIVE_VIEW_THROTTLE_MS.defaultValue);
    // Two scroll events within one interval add only one snapshot (1 → 2).
    monitor.onScrollChanged();
    monitor.onScrollChanged();
    assertEquals(2, snapshots.size());
    ShadowSystemClock.advanceBy(interval);
    monitor.onScrollChanged();
    assertEquals(3, snapshots.size());
    // Hiding the view is reported at once, inside the same interval (3 → 4).
    view.setVisibility(View.INVISIBLE);
    monitor.onScrollChanged();
    assertEquals(4, snapshots.size());
    assertFalse(visibleNow());
    ShadowSystemClock.advanceBy(interval);
    // Even after a full interval, a scroll while the view is invisible adds nothing, so the count
    // stays at 4.
    monitor.onScrollChanged();
    assertEquals(4, snapshots.size());
  }

  @Test
  public void detachSendsALastSnapshotAndUnregisters() {
    // The tree's observer is kept before the removal, because a detached view no longer returns
    // its window's ViewTreeObserver.
    ViewTreeObserver observer = view.getViewTreeObserver();
    Intent screenOn = new Intent(Intent.ACTION_SCREEN_ON);
    assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(screenOn));
    ((ViewGroup) view.getParent()).removeView(view);
    // Removing the view sends the last snapshot synchronously (1 → 2).
    assertEquals(2, snapshots.size());
    shadowOf(getMainLooper()).idle();
    int sent = snapshots.size();

    // A layout pass on the old tree and an activity pause must add no snapshot, which shows the
    // monitor's listeners and lifecycle hook are gone.
    observer.dispatchOnGlobalLayout();
    controller.pause();
    assertEquals(sent, snapshots.size());
    assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(screenOn));
  }
}
