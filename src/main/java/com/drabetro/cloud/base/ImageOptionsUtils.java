package com.drabetro.cloud.base;

import com.bumptech.glide.request.RequestOptions;
import com.calnolor.cj_yun.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * The image options the lists use: a placeholder while loading and on failure, cached. The list
 * and Glide options take a style, which picks the placeholder: 16 is a member's head, 21 the dark
 * background behind a player, any other style the plain grey image.
 */
public class ImageOptionsUtils {

    private static final int STYLE_HEAD = 16;
    private static final int STYLE_PLAYER_BACKGROUND = 21;

    private static int placeholder(int style) {
        switch (style) {
            case STYLE_HEAD:
                return R.drawable.default_head;
            case STYLE_PLAYER_BACKGROUND:
                return R.drawable.default_dark_image;
            default:
                return R.drawable.default_image;
        }
    }

    /**
     * Options for the universal image loader with the drawable as placeholder.
     */
    public static DisplayImageOptions getOptions(int drawableRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(drawableRes)
                .showImageForEmptyUri(drawableRes)
                .showImageOnFail(drawableRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Options for the universal image loader with the placeholder of the style.
     */
    public static DisplayImageOptions getListOptions(int style) {
        return getOptions(placeholder(style));
    }

    /**
     * Options of the style whose image fades in once loaded when fadeIn is set.
     */
    public static DisplayImageOptions getListOptions(int style, boolean fadeIn) {
        if (!fadeIn) {
            return getListOptions(style);
        }
        return new DisplayImageOptions.Builder()
                .cloneFrom(getListOptions(style))
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    /**
     * Options for a member's head.
     */
    public static DisplayImageOptions getHeadOptions() {
        return getListOptions(STYLE_HEAD);
    }

    /**
     * Options for the head beside a comment.
     */
    public static DisplayImageOptions getCommentIconOptions() {
        return getHeadOptions();
    }

    /**
     * Options for Glide with the placeholder of the style.
     */
    public static RequestOptions getGlideOptions(int style) {
        int drawableRes = placeholder(style);
        return new RequestOptions().placeholder(drawableRes).error(drawableRes);
    }
}
