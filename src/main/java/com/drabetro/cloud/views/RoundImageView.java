/*
 * Rebuilds a clip path in each onDraw from the current size and settings, draws the image inside
 * it, then strokes the same path as the border. The setters only store a value and call
 * invalidate, so nothing is computed until the next draw.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image clipped to a rounded rectangle (corner radius, 0 gives square corners) or, with
 * setRectangle(false), to a circle; an optional border is drawn along the edge.
 */
public class RoundImageView extends AppCompatImageView {
    /**
     * True by default; together with the default radius of 0, the image is clipped to a plain
     * square-cornered rectangle.
     */
    private boolean rectangle = true;
    private int radius;
    /**
     * Border stroke width in pixels; 0 draws no border.
     */
    private int borderWidth;
    /**
     * Reused on every draw so onDraw allocates nothing.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The border colour is fixed to white here and has no setter.
        borderPaint.setColor(Color.WHITE);
    }

    public void setRectangle(boolean rectangle) {
        this.rectangle = rectangle;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        if (rectangle) {
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        } else {
            // Centred, with a radius of half the shorter side: a 200x100 view gets a circle at
            // (100, 50) with radius 50, and the sides beyond it are clipped away.
            clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        }
        // save and restore limit the clip to the image, so the border drawn afterwards is not
        // clipped by it.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            // The stroke is centred on the path, so for a rectangle filling the view its outer
            // half falls past the view's edge: a width of 4 shows about 2px.
            canvas.drawPath(clipPath, borderPaint);
        }
    }
}
