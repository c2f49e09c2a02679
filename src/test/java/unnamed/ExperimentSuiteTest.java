/*
 * Builds an ExperimentSuite of three ViewTest instances over a laid-out view and calls onTick by
 * hand. Each test's evaluate call is recorded as its name, success flag, timeout flag and visible
 * time. The test checks which ViewTest succeeds and which times out as the ticks advance, and the
 * frame count and visible time the suite totals.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ExperimentSuiteTest {
  private final List<String> results = new ArrayList<>();

  private ViewTest test(String name, double timeLimit, double distance) {
    return new ViewTest(timeLimit, 0.5, distance, false) {
      @Override
      protected void evaluate(boolean success, boolean timeout, TestStatistics statistics) {
        results.add(name + " " + success + " " + timeout + " " + statistics.visibleTime);
      }
    };
  }

  @Test
  public void onTickRecordsVisibilityPerTest() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    View view = new View(activity);
    activity.setContentView(view, new ViewGroup.LayoutParams(100, 100));
    shadowOf(getMainLooper()).idle();
    ExperimentSuite suite = new ExperimentSuite(view,
        Arrays.asList(test("seen", 10, 1), test("late", 0.5, 5), test("open", 10, 5)));
    suite.start();
    // Four ticks are expected to add up to three frames and 2.0 of visible time, the span from 0
    // to 2 before the view was hidden.
    suite.onTick(0, 16);
    suite.onTick(1, -1);
    view.setVisibility(View.INVISIBLE);
    suite.onTick(2, 16);
    suite.onTick(12, 16);
    assertEquals(Arrays.asList("seen true false 1.0", "late false true 1.0",
        "open false true 2.0"), results);
    assertEquals(3, suite.getStatistics().frames);
    assertEquals(2.0, suite.getStatistics().visibleTime, 1e-9);
  }
}
