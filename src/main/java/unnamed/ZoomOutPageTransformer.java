/*
 * Hides pages more than one position away. Nearer pages are scaled and faded by their distance
 * from the centre.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Tab change: pages shrink and fade as they move away from the centre. */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1f || position > 1f) {
            page.setAlpha(0f);
            return;
        }
        // Scale drops linearly with distance but never below 0.85. At position 0.1 the scale is
        // 0.9; from 0.15 outwards it stays at 0.85.
        float scale = Math.max(MIN_SCALE, 1f - Math.abs(position));
        float margin = page.getWidth() * (1f - scale) / 2f;
        // Each page is shifted toward the centre by half the width it lost to scaling.
        page.setTranslationX(position < 0f ? margin : -margin);
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Alpha maps the scale range 0.85..1 onto 0.5..1. A scale of 0.9 gives 0.5 + (0.05 / 0.15)
        // * 0.5, about 0.67.
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1f - MIN_SCALE) * (1f - MIN_ALPHA));
    }
}
