/*
 * Callback fired with the chosen ChartEntry and its position.
 */
package unnamed;

public interface TopChartsListener
{
    void onTopChartsClickedListener(ChartEntry entry, int pos);
}
