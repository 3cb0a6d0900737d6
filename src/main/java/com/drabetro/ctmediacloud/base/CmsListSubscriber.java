package com.drabetro.ctmediacloud.base;

import android.content.Context;

import java.util.List;

/**
 * A subscriber whose answer is a list of the entity class the caller hands in.
 */
public abstract class CmsListSubscriber<T> extends CmsSubscriber<List<T>> {

    public CmsListSubscriber(Context context) {
        super(context);
    }
}
