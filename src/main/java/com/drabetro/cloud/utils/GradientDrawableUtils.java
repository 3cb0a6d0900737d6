package com.drabetro.cloud.utils;

import android.graphics.drawable.GradientDrawable;

/**
 * Changes shape drawables in place.
 */
public class GradientDrawableUtils {

    /**
     * Fills the drawable with the color. The drawable is mutated first, so other views that share
     * the same background resource keep their color.
     */
    public static void setColor(GradientDrawable drawable, int color) {
        drawable.mutate();
        drawable.setColor(color);
    }
}
