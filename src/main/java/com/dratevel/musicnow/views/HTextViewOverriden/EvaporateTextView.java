/*
 * Single-line, end-ellipsized header text view whose text animation and drawing are both handed to
 * an Evaporator. The constructors chain into the three-argument one, which creates the Evaporator
 * and binds it to this view; animateText, onDraw, setAnimationListener and setProgress then only
 * forward to it.
 */
package com.dratevel.musicnow.views.HTextViewOverriden;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;

import unnamed.AnimatedHeaderView;
import unnamed.Evaporator;
import unnamed.SelectionCallback;

public class EvaporateTextView extends AnimatedHeaderView {
    /**
     * Created during construction; every override below forwards to it.
     */
    private Evaporator evaporator;

    public EvaporateTextView(Context context) {
        this(context, null);
    }

    public EvaporateTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvaporateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs, defStyleAttr);
    }

    private void initView(AttributeSet attrs, int defStyleAttr) {
        evaporator = new Evaporator();
        // Receives the view, attributes and style so it can read the view's XML settings and draw
        // into it.
        evaporator.init(this, attrs, defStyleAttr);
        // Text is kept to one line, truncated with an ellipsis at the end.
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void animateText(CharSequence text) {
        evaporator.animateText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so everything on screen comes from the evaporator.
        evaporator.onDraw(canvas);
    }

    @Override
    public void setAnimationListener(SelectionCallback listener) {
        evaporator.setAnimationListener(listener);
    }

    @Override
    public void setProgress(float progress) {
        evaporator.setProgress(progress);
    }
}
