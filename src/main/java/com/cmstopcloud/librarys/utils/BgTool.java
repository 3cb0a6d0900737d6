package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Shows icons that are text: each icon is a string resource holding its symbol, drawn by a
 * TextView.
 */
public class BgTool {

    /**
     * Shows the icon in the text view, in the view's own text color.
     */
    public static void setTextColorAndIcon(Context context, TextView textView, int iconRes) {
        textView.setText(context.getString(iconRes));
    }

    /**
     * Shows the icon in the given color: a color resource when isColorRes, else a color value.
     */
    public static void setTextColorAndIcon(Context context, TextView textView, int iconRes, int color, boolean isColorRes) {
        setTextColorAndIcon(context, textView, iconRes);
        textView.setTextColor(isColorRes ? ContextCompat.getColor(context, color) : color);
    }

    /**
     * Shows the icon in white on a round background of the color resource.
     */
    public static void setTextBgIcon(Context context, TextView textView, int iconRes, int colorRes) {
        setTextColorAndIcon(context, textView, iconRes, Color.WHITE, false);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(ContextCompat.getColor(context, colorRes));
        textView.setBackground(background);
    }
}
