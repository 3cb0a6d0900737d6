package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;

/**
 * A list adapter whose subclasses make and bind their rows in onCreateItemViewHolder and onBindItemViewHolder.
 */
public abstract class RecyclerBaseAdapter<T> extends BaseRecyclerViewAdapter<T> {

    /**
     * The row-click listener under this adapter's name.
     */
    public interface OnItemClickListener extends BaseRecyclerViewAdapter.OnItemClickListener {
    }

    public RecyclerBaseAdapter(Context context) {
        super(context);
    }
}
