package unnamed;

import android.content.Context;
import android.graphics.Color;

/** A white X on an opaque black circle, showing the indicator value as WhiteXOverlayView does. */
final class DefaultOverlayView extends WhiteXOverlayView {

    DefaultOverlayView(StyleConfig styleConfig, Context context) {
        super(styleConfig, context, Color.BLACK);
    }
}
