/*
 * Draws two rounded rectangles in onDraw with one reused RectF: a translucent track across the
 * whole view, then the filled part over it. setProgress clamps the value and invalidates, so the
 * next draw picks it up. At 0 nothing is drawn over the track.
 */
package com.drabetro.cloud.cjy.task.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calnolor.cj_yun.R;

/**
 * The grade page's growth bar: a rounded track filled from the left by the percent of the growth
 * the next level takes.
 */
public class GrowthProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;

    public GrowthProgressBar(Context context) {
        this(context, null);
    }

    public GrowthProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.color_4dffffff));
        progressPaint.setColor(ContextCompat.getColor(context, R.color.color_ffffff));
    }

    /**
     * Fills the bar to the percent, kept between 0 and 100.
     */
    public void setProgress(float percent) {
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Using half the height as the corner radius gives the bar round ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        if (progress > 0) {
            // The fill is never narrower than the height, so a small percent still draws a full
            // pill: on a 300x20 view, 3% gives 9px, which is widened to 20.
            rect.right = Math.max(getHeight(), getWidth() * progress / 100f);
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
