package com.drabetro.cloud.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.drabetro.ctmediacloud.OpenCmsClient;

/**
 * Loads images through Glide, from the hosts as the cms.server setting resolves them.
 */
public class GlideHelper {

    private final Context context;

    private GlideHelper(Context context) {
        this.context = context;
    }

    public static GlideHelper with(Context context) {
        return new GlideHelper(context);
    }

    public static GlideHelper getInstance(Context context) {
        return with(context);
    }

    public void loadImage(String url, ImageView imageView, RequestOptions options) {
        Glide.with(context).load(url == null ? null : OpenCmsClient.resolve(url))
                .apply(options == null ? new RequestOptions() : options)
                .into(imageView);
    }
}
