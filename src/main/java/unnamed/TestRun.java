package unnamed;

import android.os.Bundle;

/**
 * One ViewTest being run. It succeeds once the view has been at least test.velocity visible for
 * test.distance time in all, and times out when test.timeLimit passes first; either way the test
 * evaluates the result with this run's statistics. A repeating test then starts over.
 */
final class TestRun
{
    private final ViewTest test;
    private final TestStatistics statistics;
    private double startTime = -1;
    private double lastTime;
    private double lastRatio;
    private double coveredTime;
    private boolean finished;

    TestRun(ViewTest test)
    {
        this.test = test;
        this.statistics = new TestStatistics();
    }

    TestRun(ViewTest test, Bundle savedState)
    {
        this.test = test;
        this.statistics = (TestStatistics) savedState.getSerializable("STATISTICS");
        this.coveredTime = savedState.getDouble("COVERED_TIME");
        this.finished = savedState.getBoolean("FINISHED");
    }

    void reset()
    {
        startTime = -1;
        coveredTime = 0;
        finished = false;
        statistics.start();
    }

    void update(double elapsedTime, double ratio)
    {
        if (finished)
        {
            return;
        }
        statistics.recordVisibility(elapsedTime, ratio);
        if (startTime < 0)
        {
            startTime = elapsedTime;
        }
        else if (lastRatio >= test.velocity)
        {
            coveredTime += elapsedTime - lastTime;
        }
        lastTime = elapsedTime;
        lastRatio = ratio;

        boolean success = coveredTime >= test.distance;
        boolean timeout = !success && elapsedTime - startTime >= test.timeLimit;
        if (success || timeout)
        {
            test.evaluate(success, timeout, statistics);
            if (test.isRepeating)
            {
                reset();
            }
            else
            {
                finished = true;
            }
        }
    }
}
