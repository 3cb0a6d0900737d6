package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list adapter over plain RecyclerViewWithHeaderFooter.ViewHolders: holds the rows' data
 * (also as dataList) and reports a tapped row. A subclass makes and binds its rows in
 * createItemViewHolder and bindItemViewHolder, or overrides onCreateViewHolder and
 * onBindViewHolder.
 */
public abstract class BaseRecyclerAdapter<T> extends RowListAdapter<T, RecyclerViewWithHeaderFooter.ViewHolder> {

    /**
     * The row-click listener under this adapter's name.
     */
    public interface OnItemClickListener extends BaseRecyclerViewAdapter.OnItemClickListener {
    }

    protected List<T> dataList = mList;

    public BaseRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public void setList(List<T> list) {
        super.setList(list);
        dataList = mList;
    }

    /** Makes a row's holder. */
    public RecyclerViewWithHeaderFooter.BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException(getClass().getName() + " makes no row holders");
    }

    /** Binds a row made by createItemViewHolder. */
    public void bindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        bindItemViewHolder((RecyclerViewWithHeaderFooter.BaseViewHolder) holder, position);
    }
}
