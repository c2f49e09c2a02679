/*
 * Paints a centred round badge that fills the view's shorter side. setIndicatorValue switches it
 * between a number and a cross and asks for a redraw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A white X on a half transparent grey circle. While the indicator value is above 0, that number
 * stands in place of the X.
 */
class WhiteXOverlayView extends OverlayView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorValue;

    WhiteXOverlayView(StyleConfig styleConfig, Context context) {
        // The default circle colour has 0x80 in every ARGB channel, which gives a mid grey at
        // about half opacity.
        this(styleConfig, context, 0x80808080);
    }

    WhiteXOverlayView(StyleConfig styleConfig, Context context, int circleColor) {
        super(styleConfig, context);
        circlePaint.setColor(circleColor);
        markPaint.setColor(Color.WHITE);
        // The stroke width is 3 dp turned into pixels through the screen density, so the cross
        // looks the same on every screen; a density of 2 gives 6 px.
        markPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        markPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void setIndicatorValue(int value) {
        indicatorValue = value;
        // invalidate schedules onDraw, so the new value shows on the next frame.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so the circle just fits; a 100x60 view gets r = 30,
        // centred at (50, 30).
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, r, circlePaint);
        if (indicatorValue > 0) {
            markPaint.setTextSize(r);
            // The digits are drawn at text size r with the baseline lowered by r/3, which roughly
            // centres them vertically.
            canvas.drawText(String.valueOf(indicatorValue), cx, cy + r / 3, markPaint);
        } else {
            // Each arm of the cross runs along a diagonal to half the radius from the centre.
            float d = r / 2;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, markPaint);
            canvas.drawLine(cx - d, cy + d, cx + d, cy - d, markPaint);
        }
    }
}
