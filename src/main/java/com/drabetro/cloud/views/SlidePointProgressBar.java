/*
 * Stores two colours and a progress clamped to 0..1. Each onDraw paints the full pill in the
 * unselected colour, then a second pill of the same height over the left fraction in the selected
 * colour.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * One point of a slide's progress indicator: a rounded bar in the unselected color, filled from
 * the left in the selected color as far as its progress (0 to 1).
 */
public class SlidePointProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int selectedColor = 0xFFFFFFFF;
    /**
     * The default is white at about half alpha (0x80), so the unfilled track is fainter than the
     * fill.
     */
    private int unSelectedColor = 0x80FFFFFF;
    private float progress;

    public SlidePointProgressBar(Context context) {
        this(context, null);
    }

    public SlidePointProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setUnSelectedColor(int color) {
        unSelectedColor = color;
        invalidate();
    }

    public void setProgress(float progress) {
        // Out-of-range input is clamped: 1.4 becomes 1 and -0.2 becomes 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of half the height makes both ends fully round.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(unSelectedColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (progress > 0) {
            // On a 100px-wide bar, a progress of 0.25 fills from 0 to 25px.
            rect.set(0, 0, getWidth() * progress, getHeight());
            paint.setColor(selectedColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
