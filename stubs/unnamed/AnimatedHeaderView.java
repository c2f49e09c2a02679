// Stand-in for the animated text view library's base view (not served): a TextView whose text changes are animated by its subclass.
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public abstract class AnimatedHeaderView extends TextView {
    public AnimatedHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows {@code text}, animating the change from the current text. */
    public abstract void animateText(CharSequence text);

    public abstract void setAnimationListener(SelectionCallback listener);

    /** Sets the animation's progress, 0 (old text) to 1 (new text). */
    public abstract void setProgress(float progress);
}
