/*
 * Describes one visibility test by its time limit, velocity, distance and repeat flag; subclasses
 * supply the result handling.
 */
package unnamed;

public abstract class ViewTest
{
    public final double timeLimit;
    public final double velocity;
    public final double distance;
    public final boolean isRepeating;

    public ViewTest(double timeLimit, double velocity, double distance, boolean isRepeating)
    {
        this.timeLimit = timeLimit;
        this.velocity = velocity;
        this.distance = distance;
        this.isRepeating = isRepeating;
    }

    /**
     * Subclasses receive the outcome flags together with the shared statistics.
     */
    protected abstract void evaluate(boolean success, boolean timeout, TestStatistics statistics);
}
