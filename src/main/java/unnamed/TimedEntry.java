/*
 * Label paired with a long time value, both set only by the constructor.
 */
package unnamed;

public class TimedEntry
{
    long time;
    String label;

    public TimedEntry(long time, String label) {
        this.time = time;
        this.label = label;
    }

    public long getTime() {
        return time;
    }

    public String getLabel() {
        return label;
    }
}
