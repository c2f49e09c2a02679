// Stand-in for the animated text view library's evaporate animation (not served): draws the view's text on one line and, on a change, lifts the old text away while the new text rises in.
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

public class Evaporator {
    private AnimatedHeaderView view;
    private CharSequence oldText = "";
    private float progress = 1;
    private SelectionCallback listener;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);

    public void init(final AnimatedHeaderView view, AttributeSet attrs, int defStyleAttr) {
        this.view = view;
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) listener.onAnimationEnd(view);
            }
        });
    }

    public void animateText(CharSequence text) {
        oldText = view.getText();
        view.setText(text);
        animator.cancel();
        animator.start();
    }

    public void setAnimationListener(SelectionCallback listener) {
        this.listener = listener;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        view.invalidate();
    }

    public void onDraw(Canvas canvas) {
        float lift = view.getTextSize() / 2;
        // Each text is faded and moved whole, unlike the library's evaporate effect, which
        // animates the changed characters one by one.
        draw(canvas, oldText, 1 - progress, -lift * progress);
        draw(canvas, view.getText(), progress, lift * (1 - progress));
    }

    /** Draws {@code text} ellipsized on the view's baseline, moved by {@code dy}, at {@code alpha} of the text colour. */
    private void draw(Canvas canvas, CharSequence text, float alpha, float dy) {
        if (alpha <= 0 || text.length() == 0) return;
        TextPaint paint = view.getPaint();
        float width = view.getWidth() - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight();
        CharSequence line = TextUtils.ellipsize(text, paint, width, TextUtils.TruncateAt.END);
        float x = view.getCompoundPaddingLeft();
        float space = width - paint.measureText(line, 0, line.length());
        int gravity = Gravity.getAbsoluteGravity(view.getGravity(), view.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (gravity == Gravity.CENTER_HORIZONTAL) x += space / 2;
        else if (gravity == Gravity.RIGHT) x += space;
        int color = view.getCurrentTextColor();
        paint.setColor(color);
        paint.setAlpha((int) (Color.alpha(color) * alpha));
        canvas.drawText(line, 0, line.length(), x, view.getBaseline() + dy, paint);
    }
}
