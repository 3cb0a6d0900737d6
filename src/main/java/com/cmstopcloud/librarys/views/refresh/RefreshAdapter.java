package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;

/**
 * A list adapter for the rows of a refreshable list that its screen picks by class.
 */
public abstract class RefreshAdapter<T> extends BaseRecyclerViewAdapter<T> {

    public RefreshAdapter(Context context) {
        super(context);
    }
}
