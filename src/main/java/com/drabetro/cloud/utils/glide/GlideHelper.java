package com.drabetro.cloud.utils.glide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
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

    /**
     * Loads the image into an ImageView, or into any other view as its background; null options
     * load it as it is.
     */
    public void loadImage(String url, View view, RequestOptions options) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url == null ? null : OpenCmsClient.resolve(url))
                .apply(options == null ? new RequestOptions() : options);
        if (view instanceof ImageView) {
            request.into((ImageView) view);
            return;
        }
        request.into(new CustomViewTarget<View, Drawable>(view) {
            @Override
            protected void onResourceCleared(Drawable placeholder) {
                getView().setBackground(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                getView().setBackground(errorDrawable);
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                getView().setBackground(resource);
            }
        });
    }

    /**
     * Loads a menu icon tinted with its colour ("#rrggbb"; null or empty leaves it as drawn). The
     * colour is typed Object so that loadImage(url, view, null) stays the options form.
     */
    public void loadImage(String url, View view, Object iconColor) {
        loadImageWithOptions(url, view, iconColor == null ? null : iconColor.toString(), null);
    }

    public void loadImageWithOptions(String url, View view, String iconColor, RequestOptions options) {
        if (view instanceof ImageView) {
            if (TextUtils.isEmpty(iconColor)) {
                ((ImageView) view).clearColorFilter();
            } else {
                ((ImageView) view).setColorFilter(Color.parseColor(iconColor));
            }
        }
        loadImage(url, view, options);
    }

    public void load(String url, ImageView imageView, RequestOptions options) {
        loadImage(url, imageView, options);
    }
}
