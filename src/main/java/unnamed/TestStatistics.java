package unnamed;

import java.io.Serializable;

/**
 * Frame and visibility figures gathered between start() and stop(): the frame count and their
 * summed time, and the time the view was visible, each interval weighted by the visible fraction
 * sampled at its start.
 */
public final class TestStatistics implements Serializable
{
    public int frames;
    public double frameTime;
    public double visibleTime;
    private double lastTime;
    private double lastRatio;
    private boolean running;

    void start()
    {
        frames = 0;
        frameTime = 0;
        visibleTime = 0;
        lastTime = -1;
        running = true;
    }

    void stop()
    {
        running = false;
    }

    void recordFrame(double elapsedTime, double frameTime)
    {
        if (running)
        {
            frames++;
            this.frameTime += frameTime;
        }
    }

    void recordVisibility(double elapsedTime, double ratio)
    {
        if (running)
        {
            if (lastTime >= 0)
            {
                visibleTime += lastRatio * (elapsedTime - lastTime);
            }
            lastTime = elapsedTime;
            lastRatio = ratio;
        }
    }
}
