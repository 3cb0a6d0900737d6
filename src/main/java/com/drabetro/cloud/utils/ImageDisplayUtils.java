package com.drabetro.cloud.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows images through the universal image loader, which the application sets up. Icons of
 * menus may carry a colour ("#rrggbb") that tints them; an empty colour leaves them as drawn.
 */
public class ImageDisplayUtils {

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static void display(String url, ImageView imageView, DisplayImageOptions options) {
        displayImage(url, imageView, options);
    }

    /**
     * Shows the image with the options, the drawable standing in while it loads, when it fails
     * and when there is no url.
     */
    public static void displayImage(Context context, String url, ImageView imageView, int placeholderRes,
                                    DisplayImageOptions options) {
        displayImage(url, imageView, new DisplayImageOptions.Builder()
                .cloneFrom(options)
                .showImageOnLoading(placeholderRes)
                .showImageOnFail(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .build());
    }

    /**
     * Shows an icon tinted with its colour.
     */
    public static void displayImage(String url, ImageView imageView, String iconColor) {
        displayImage(url, imageView, iconColor, ImageOptionsUtils.getListOptions(0));
    }

    public static void displayImage(String url, ImageView imageView, String iconColor, DisplayImageOptions options) {
        tint(imageView, iconColor);
        displayImage(url, imageView, options);
    }

    public static void displayImageWithColor(String url, ImageView imageView, String iconColor,
                                             DisplayImageOptions options) {
        displayImage(url, imageView, iconColor, options);
    }

    public static void displayIcon(String url, ImageView imageView, String iconColor) {
        displayImage(url, imageView, iconColor);
    }

    private static void tint(ImageView imageView, String color) {
        if (TextUtils.isEmpty(color)) {
            imageView.clearColorFilter();
        } else {
            imageView.setColorFilter(Color.parseColor(color));
        }
    }
}
