package unnamed;

import android.graphics.Rect;
import android.view.View;

/** How much of a view is on screen. */
final class ViewMetrics
{
    private final double visibleFraction;

    private ViewMetrics(double visibleFraction)
    {
        this.visibleFraction = visibleFraction;
    }

    /**
     * Measures the view's visible part less margin px on each of its sides, against the whole
     * view; a view not shown or of no size counts as not visible.
     */
    static ViewMetrics measure(View view, int margin)
    {
        Rect visible = new Rect();
        double area = (double) view.getWidth() * view.getHeight();
        if (area == 0 || !view.isShown() || !view.getGlobalVisibleRect(visible))
        {
            return new ViewMetrics(0);
        }
        int width = Math.max(0, visible.width() - 2 * margin);
        int height = Math.max(0, visible.height() - 2 * margin);
        return new ViewMetrics(width * height / area);
    }

    double getVisibleFraction()
    {
        return visibleFraction;
    }
}
