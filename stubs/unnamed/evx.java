// Stand-in for the side menu library (not served): a menu behind the activity's content, shown by shrinking the content aside, opened on demand or by a sideways swipe outside the ignored views; every touch still goes on to the activity window.
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class evx {
    private final Activity activity;
    private final FrameLayout menuView;
    private final ImageView background;
    /** Item columns: 0 on the left, 1 on the right. */
    private final LinearLayout[] columns = new LinearLayout[2];
    private final boolean[] swipeDisabled = new boolean[2];
    private final ArrayList<View> ignoredViews = new ArrayList<>();
    private final Rect rect = new Rect();
    private float scaleValue = 0.5f;
    private int openDirection = -1;
    private float downX, downY;
    private boolean swiping;

    public evx(Activity activity) {
        this.activity = activity;
        menuView = new FrameLayout(activity);
        background = new ImageView(activity);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        menuView.addView(background, new FrameLayout.LayoutParams(-1, -1));
        for (int i = 0; i < 2; i++) {
            columns[i] = new LinearLayout(activity);
            columns[i].setOrientation(LinearLayout.VERTICAL);
            columns[i].setGravity(Gravity.CENTER_VERTICAL);
            menuView.addView(columns[i], new FrameLayout.LayoutParams(-2, -1, i == 0 ? Gravity.LEFT : Gravity.RIGHT));
        }
        menuView.setVisibility(View.GONE);
    }

    /** Attaches the menu to the activity's window, behind its content. */
    public void B(Activity activity) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(menuView, 0, new ViewGroup.LayoutParams(-1, -1));
    }

    /** The content's size, 0..1, while the menu is open. */
    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    public void a(evy item, int direction) {
        columns[direction].addView(item);
    }

    public void setSwipeDirectionDisable(int direction) {
        swipeDisabled[direction] = true;
    }

    /** Touches that start on an ignored view never swipe the menu open or shut. */
    public void af(View view) {
        ignoredViews.add(view);
    }

    public void ag(View view) {
        ignoredViews.remove(view);
    }

    public void setBackground(Uri uri) {
        background.setImageURI(uri);
    }

    /** Opens the menu of {@code direction} (0 left, 1 right): the content shrinks toward the other side. */
    public void in(int direction) {
        openDirection = direction;
        columns[direction].setVisibility(View.VISIBLE);
        columns[1 - direction].setVisibility(View.GONE);
        menuView.setVisibility(View.VISIBLE);
        View content = content();
        content.setPivotX(direction == 0 ? content.getWidth() : 0);
        content.setPivotY(content.getHeight() / 2f);
        content.animate().scaleX(scaleValue).scaleY(scaleValue).setDuration(250);
    }

    private void close() {
        openDirection = -1;
        content().animate().scaleX(1).scaleY(1).setDuration(250).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (openDirection == -1) menuView.setVisibility(View.GONE);
            }
        });
    }

    private View content() {
        return activity.findViewById(android.R.id.content);
    }

    private boolean touches(View view, MotionEvent ev) {
        return view.isShown() && view.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    /**
     * Watches the touch for a sideways swipe (or, while open, a tap on the shrunk content, which
     * closes the menu), then hands it on to the activity's window like Activity.dispatchTouchEvent.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activity.onUserInteraction();
                downX = ev.getRawX();
                downY = ev.getRawY();
                swiping = true;
                for (View view : ignoredViews) {
                    if (touches(view, ev)) swiping = false;
                }
                if (openDirection >= 0 && touches(content(), ev)) close();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                if (swiping && Math.abs(dx) > menuView.getResources().getDisplayMetrics().widthPixels / 6f
                        && Math.abs(dx) > Math.abs(ev.getRawY() - downY)) {
                    swiping = false;
                    int direction = dx > 0 ? 0 : 1;
                    if (openDirection == -1 && !swipeDisabled[direction]) in(direction);
                    else if (openDirection >= 0 && direction != openDirection) close();
                }
                break;
        }
        return activity.getWindow().superDispatchTouchEvent(ev) || activity.onTouchEvent(ev);
    }
}
