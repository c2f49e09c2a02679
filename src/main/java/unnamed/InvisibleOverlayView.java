package unnamed;

import android.content.Context;

/** An overlay that draws nothing, so its indicator value is not shown. */
final class InvisibleOverlayView extends OverlayView {

    InvisibleOverlayView(StyleConfig styleConfig, Context context) {
        super(styleConfig, context);
    }

    @Override
    public void setIndicatorValue(int value) {
    }
}
