package com.drabetro.cloud.utils;

import android.content.Context;

/**
 * The screen's size in pixels, and the header and status bar heights the charity home measured.
 */
public class ScreenUtils {

    /**
     * Height of the charity home's top bar, status bar included, once that screen has laid it out.
     */
    public static int headerHeight;

    /**
     * Height of the status bar as the charity home measured it.
     */
    public static int statusBarHeight;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
