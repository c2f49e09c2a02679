/*
 * Drives a set of visibility tests for one view on each tick. Every ViewTest is wrapped in a
 * TestRun, and runs and statistics come either fresh or restored from a Bundle. Each tick records
 * frame timing, measures the view's visible fraction once, records it and passes it to every run.
 * start resets statistics and all runs, while stop only stops the statistics.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class ExperimentSuite
{
    private final View view;
    private final List<TestRun> tests;
    private TestStatistics statistics;  // statistics of the view's visibility

    public ExperimentSuite(View objectView, List<ViewTest> testList)
    {
        this.view = objectView;
        this.tests = new ArrayList<>(testList.size());
        for (ViewTest test : testList) {
            this.tests.add(new TestRun(test));
        }
        this.statistics = new TestStatistics();
    }

    public ExperimentSuite(View objectView, List<ViewTest> testList, Bundle savedInstanceState)
    {
        this.view = objectView;
        this.tests = new ArrayList<>(testList.size());
        // Saved run bundles are matched to tests by index, so the saved list must keep the test
        // order and have at least testList.size() entries.
        ArrayList<Bundle> savedTests = savedInstanceState.getParcelableArrayList("TESTS");
        for (int i = 0; i < testList.size(); i++) {
            this.tests.add(new TestRun(testList.get(i), savedTests.get(i)));
        }
        this.statistics = (TestStatistics) savedInstanceState.getSerializable("STATISTICS");
    }

    public void onTick(double elapsedTime, double frameTime)
    {
        // A negative frameTime skips frame recording, but visibility is still measured, recorded
        // and passed to the tests.
        if (frameTime >= 0)
        {
            statistics.recordFrame(elapsedTime, frameTime);
        }

        double ratio = ViewMetrics.measure(view, 0).getVisibleFraction();

        statistics.recordVisibility(elapsedTime, ratio);

        for (TestRun test : tests)
        {
            // Every run gets the same ratio measured above, so one measurement serves all tests
            // per tick.
            test.update(elapsedTime, ratio);
        }
    }

    public void start()
    {
        statistics.start();
        for (TestRun test : tests)
        {
            test.reset();
        }
    }

    public void stop()
    {
        statistics.stop();
    }

    public TestStatistics getStatistics()
    {
        return statistics;
    }
}
