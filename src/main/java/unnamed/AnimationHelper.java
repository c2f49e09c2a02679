/*
 * Runs height and rotation animations on views, all using the platform's short animation time,
 * which is read once in the constructor. expand and collapse both go through animateHeight. It
 * sets the layout height on every frame, and at the end applies the final visibility and resets
 * the height to WRAP_CONTENT.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Animations of a list row: its action panel grows open or shrinks shut, and its arrow turns.
 */
public class AnimationHelper {

    private final long duration;

    public AnimationHelper(Context context) {
        duration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /** Shows the view at once and grows its height from 0 to what its content needs. */
    public void expand(View view) {
        // This measures at the parent's exact width with unbounded height, so getMeasuredHeight is
        // the full content height; if the parent has not been laid out yet, its width is 0.
        int width = View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY);
        view.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Setting the height to 0 before making the view VISIBLE keeps it from appearing at full
        // size before the first frame.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        animateHeight(view, 0, view.getMeasuredHeight(), View.VISIBLE);
    }

    /** Shrinks the view's height to 0, then hides it (GONE). */
    public void collapse(View view) {
        animateHeight(view, view.getHeight(), 0, View.GONE);
    }

    public Animator createRotationAnimator(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, View.ROTATION, from, to).setDuration(duration);
    }

    private void animateHeight(final View view, int from, int to, final int visibilityAtEnd) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(visibilityAtEnd);
                // After collapse the view is GONE, so this only matters when it is shown again;
                // after expand it lets the height follow later content changes.
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.requestLayout();
            }
        });
        animator.setDuration(duration).start();
    }
}
