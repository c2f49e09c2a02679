package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Tab change: the pages turn as the outer faces of a cube. */
public class CubeOutPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(position < 0f ? page.getWidth() : 0f);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationY(90f * position);
    }
}
