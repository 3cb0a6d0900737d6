package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;

/**
 * A list adapter that reports a tapped row to its OnItemClickListener.
 */
public abstract class RecyclerViewBaseAdapter<T> extends BaseRecyclerViewAdapter<T> {

    public RecyclerViewBaseAdapter(Context context) {
        super(context);
    }
}
