// Stand-in for MaterialArcMenu's ArcMenu (not served): a FrameLayout whose children are the action buttons, opened and closed by its own button.
package com.sa90.materialarcmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class ArcMenu extends FrameLayout {
    private ImageButton toggleButton;
    private boolean open;

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        toggleButton = new ImageButton(getContext());
        toggleButton.setImageResource(android.R.drawable.ic_input_add);
        toggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                amE();
            }
        });
        addView(toggleButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        showButtons();
    }

    /** Whether the action buttons are shown. */
    public boolean amF() {
        return open;
    }

    /** Opens the menu when closed, closes it when open. */
    public void amE() {
        open = !open;
        showButtons();
    }

    private void showButtons() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != toggleButton) child.setVisibility(open ? VISIBLE : GONE);
        }
        toggleButton.setRotation(open ? 45 : 0);
    }
}
