package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * A countdown ring: a dark disc whose white ring shrinks as the progress drops, with a label, a
 * number of seconds, or both in its middle.
 */
public class RoundProgressBar extends View {

    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private int max = 100;
    private int progress;
    private int number;
    private String label;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        discPaint.setColor(0x66000000);
        ringPaint.setColor(0xFFFFFFFF);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    public void setVisiable(int visibility) {
        setVisibility(visibility);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Shows the seconds left; 0 shows none.
     */
    public void setText(int number) {
        this.number = number;
        invalidate();
    }

    /**
     * Shows the label, followed by the seconds left when they are above 0.
     */
    public void setLabel(int number, String label) {
        this.label = label;
        setText(number);
    }

    /**
     * The size of the middle text, in pixels.
     */
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    /**
     * The text in the middle: the label, the seconds, or both.
     */
    private String getShownText() {
        String seconds = number > 0 ? String.valueOf(number) : "";
        if (TextUtils.isEmpty(label)) {
            return seconds;
        }
        return seconds.isEmpty() ? label : label + " " + seconds;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        ringBounds.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(ringBounds, discPaint);
        float sweep = max <= 0 ? 0 : 360f * Math.max(0, Math.min(progress, max)) / max;
        canvas.drawArc(ringBounds, -90, sweep, false, ringPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(getShownText(), getWidth() / 2f, baseline, textPaint);
    }
}
