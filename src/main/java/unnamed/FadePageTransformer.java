package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Tab change: the pages stay in place and cross-fade. A page at rest beside the current one is
 * hidden, so that it takes no touches meant for the page it lies on.
 */
public class FadePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(-position * page.getWidth());
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
        page.setVisibility(Math.abs(position) >= 1f ? View.INVISIBLE : View.VISIBLE);
    }
}
