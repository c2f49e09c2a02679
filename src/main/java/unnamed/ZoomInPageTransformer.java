package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Tab change: the incoming page grows from its centre while the outgoing one shrinks. */
public class ZoomInPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        float scale = position < 0f ? position + 1f : Math.abs(1f - position);
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(position < -1f || position > 1f ? 0f : 1f);
    }
}
