package com.drabetro.cloud.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.Arrays;

/**
 * A rounded rectangle filled with a color that casts a shadow: the shadow's blur radius, color
 * and offset, and the sides (left, top, right, bottom) it shows on, which the rectangle leaves
 * room for.
 */
public class RoundRectDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final int shadowRadius;
    private final int offsetX;
    private final int offsetY;
    private final float[] radii;
    private final boolean[] shadowSides;

    /**
     * The same rectangle with one radius for all its corners.
     */
    public RoundRectDrawable(int shadowRadius, int shadowColor, int offsetX, int offsetY, int color, int radius,
                             boolean[] shadowSides) {
        this(shadowRadius, shadowColor, offsetX, offsetY, color, corners(radius), shadowSides);
    }

    /**
     * @param radii       one x/y radius pair per corner (top-left, top-right, bottom-right,
     *                    bottom-left), or null for square corners
     * @param shadowSides the sides with a shadow, or null for all four
     */
    public RoundRectDrawable(int shadowRadius, int shadowColor, int offsetX, int offsetY, int color, float[] radii,
                             boolean[] shadowSides) {
        this.shadowRadius = shadowRadius;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.radii = radii == null ? new float[8] : radii;
        this.shadowSides = shadowSides == null ? new boolean[]{true, true, true, true} : shadowSides;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        if (shadowRadius > 0) {
            paint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        }
    }

    private static float[] corners(int radius) {
        float[] radii = new float[8];
        Arrays.fill(radii, radius);
        return radii;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        rect.set(bounds.left + inset(0, -offsetX), bounds.top + inset(1, -offsetY),
                bounds.right - inset(2, offsetX), bounds.bottom - inset(3, offsetY));
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
    }

    /** Room left on a side for its shadow, which the offset pushes out on that side. */
    private float inset(int side, int offset) {
        return shadowSides[side] ? shadowRadius + Math.max(0, offset) : 0;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean getPadding(Rect padding) {
        padding.set((int) inset(0, -offsetX), (int) inset(1, -offsetY), (int) inset(2, offsetX), (int) inset(3, offsetY));
        return true;
    }
}
