package com.drabetro.ctmediacloud.base;

import android.content.Context;

/**
 * Receives the answer of one API request on the main thread: the data of a successful answer as
 * the entity the caller asked for, or the reason a request failed or was refused.
 */
public abstract class CmsSubscriber<T> {

    protected Context context;

    public CmsSubscriber(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(String error);
}
