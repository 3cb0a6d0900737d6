package com.drabetro.ctmediacloud.base;

import android.content.Context;

/**
 * A subscriber for requests the screen does not wait on (downloads, uploads, background loads).
 */
public abstract class CmsBackgroundSubscriber<T> extends CmsSubscriber<T> {

    public CmsBackgroundSubscriber(Context context) {
        super(context);
    }
}
