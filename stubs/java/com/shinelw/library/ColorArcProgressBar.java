// Stand-in for the ColorArcProgressBar widget: a grey background arc, a green arc for the current
// value out of 100, and the value as a number in the middle.
package com.shinelw.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ColorArcProgressBar extends View {
    private static final float MAX_VALUE = 100f;
    private static final float START_DEGREES = 135f;
    private static final float SWEEP_DEGREES = 270f;
    private static final int VALUE_COLOR = Color.rgb(0x4C, 0xAF, 0x50);

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float value;

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width and colors are fixed here; the library reads its own XML attributes for
        // colors, widths and the maximum value.
        float strokeWidth = 10 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.LTGRAY);
        valuePaint.set(trackPaint);
        valuePaint.setColor(VALUE_COLOR);
        textPaint.setColor(VALUE_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Shows value, clamped to 0..100. */
    public void setCurrentValues(float value) {
        // The arc jumps straight to the value and the maximum is always 100, unlike the library,
        // which animates toward the value and allows another maximum.
        this.value = Math.max(0f, Math.min(MAX_VALUE, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = (Math.min(width, height) - trackPaint.getStrokeWidth()) / 2;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(bounds, START_DEGREES, SWEEP_DEGREES, false, trackPaint);
        if (value > 0) {
            canvas.drawArc(bounds, START_DEGREES, SWEEP_DEGREES * value / MAX_VALUE, false, valuePaint);
        }
        textPaint.setTextSize(radius * 0.6f);
        float baseline = cy - (textPaint.ascent() + textPaint.descent()) / 2;
        canvas.drawText(String.valueOf(Math.round(value)), cx, baseline, textPaint);
    }
}
