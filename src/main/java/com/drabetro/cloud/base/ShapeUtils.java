package com.drabetro.cloud.base;

import android.graphics.drawable.GradientDrawable;

/**
 * Builds the rounded, bordered and gradient shape drawables that views use as backgrounds.
 */
public class ShapeUtils {

    /**
     * A rectangle filled with the color, its corners rounded by the radius in pixels.
     */
    public static GradientDrawable createRectangleGradientDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable createRectangleGradientDrawable(int radius, int color) {
        return createRectangleGradientDrawable((float) radius, color);
    }

    /**
     * A rectangle filled with the color, with one x/y radius pair per corner (top-left,
     * top-right, bottom-right, bottom-left).
     */
    public static GradientDrawable createRectangleGradientDrawable(float[] radii, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(radii);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * A rounded rectangle filled with a linear gradient of the colors in the orientation.
     */
    public static GradientDrawable createRectangleGradientDrawable(int radius, int[] colors, GradientDrawable.Orientation orientation) {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * A rounded rectangle of the given intrinsic width and height, filled with a left-to-right
     * gradient of the colors.
     */
    public static GradientDrawable createRectangleGradientDrawable(float radius, int width, int height, int[] colors) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setSize(width, height);
        return drawable;
    }

    /**
     * An oval of the given intrinsic width and height (a circle when they are equal), filled with
     * a gradient of the colors in the orientation.
     */
    public static GradientDrawable createCircleGradientDrawable(int width, int height, int[] colors, GradientDrawable.Orientation orientation) {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setSize(width, height);
        return drawable;
    }

    /**
     * A rounded rectangle filled with fillColor inside a border of strokeColor, strokeWidth
     * pixels wide.
     */
    public static GradientDrawable createRectangleGradientDrawableWithBorder(float radius, int strokeColor, int fillColor, int strokeWidth) {
        GradientDrawable drawable = createRectangleGradientDrawable(radius, fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
