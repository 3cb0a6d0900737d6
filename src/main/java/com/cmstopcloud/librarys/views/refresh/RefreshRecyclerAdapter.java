package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;

/**
 * A list adapter for the rows of a refreshable list.
 */
public abstract class RefreshRecyclerAdapter<T> extends BaseRecyclerViewAdapter<T> {

    public RefreshRecyclerAdapter(Context context) {
        super(context);
    }
}
