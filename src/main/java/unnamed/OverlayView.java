/*
 * Base view for overlays that keeps the style config and context, with a factory that picks a
 * concrete overlay by style.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public abstract class OverlayView extends View {

    protected final StyleConfig styleConfig;

    protected final Context context;

    OverlayView(final StyleConfig styleConfig, final Context context) {

        super(context);

        this.context = context;

        this.styleConfig = styleConfig;
    }

    /**
     * Invisible and WhiteXOnTransparentGrey get their own views, and any other style falls back to
     * the default. overlayStyle must not be null, because equals is called on it.
     */
    public static OverlayView create(final StyleConfig styleConfig, Context context, final OverlayStyle overlayStyle) {

        if (overlayStyle.equals(OverlayStyle.Invisible)) {

            return new InvisibleOverlayView(styleConfig, context);
        }

        if (overlayStyle.equals(OverlayStyle.WhiteXOnTransparentGrey)) {

            return new WhiteXOverlayView(styleConfig, context);
        }

        return new DefaultOverlayView(styleConfig, context);
    }

    public abstract void setIndicatorValue(int value);
}
