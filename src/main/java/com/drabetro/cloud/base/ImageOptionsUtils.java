package com.drabetro.cloud.base;

import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The image options the lists use: a placeholder while loading and on failure, cached.
 */
public class ImageOptionsUtils {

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
     * Options for Glide with the drawable as placeholder.
     */
    public static RequestOptions getGlideOptions(int drawableRes) {
        return new RequestOptions().placeholder(drawableRes).error(drawableRes);
    }
}
