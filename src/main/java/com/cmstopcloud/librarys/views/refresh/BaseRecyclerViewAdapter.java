package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.List;

/**
 * Base of the list adapters: holds the rows' data and reports a tapped row. A subclass makes
 * and binds its rows in onCreateItemViewHolder and onBindItemViewHolder, or in the Data* methods
 * when its row count and kinds are its own.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RowListAdapter<T, RecyclerViewWithHeaderFooter.BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public BaseRecyclerViewAdapter(Context context) {
        super(context);
    }

    public void appendData(Collection<T> data) {
        appendToList(data);
    }

    /** Removes all rows. */
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void clearData() {
        clear();
    }

    /** The number of items in the list. */
    public int getDataSize() {
        return mList.size();
    }

    public int getDataCount() {
        return getDataSize();
    }

    /**
     * The rows this adapter shows before its items: none, as a RecyclerViewWithHeaderFooter shows
     * its headers itself.
     */
    public int getHeaderCount() {
        return 0;
    }

    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return onCreateDataViewHolder(parent, viewType);
    }

    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        onBindDataViewHolder((RecyclerViewWithHeaderFooter.ItemViewHolder) holder, position);
    }

    /** Makes a row's holder, for a subclass that does not make them in onCreateItemViewHolder. */
    public RecyclerViewWithHeaderFooter.ItemViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException(getClass().getName() + " makes no row holders");
    }

    /** Binds a row, for a subclass that does not bind them in onBindItemViewHolder. */
    public void onBindDataViewHolder(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position) {
    }

    /** The number of rows; by default one per item of the list. */
    public int getDataItemCount() {
        return mList.size();
    }

    /** The kind of the row at the position; by default all rows are of kind 0. */
    public int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return getDataItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return getDataItemViewType(position);
    }

    @Nullable
    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateViewHolder(@Nullable ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@Nullable RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        onBindItemViewHolder(holder, position);
    }

    /** The rows' data under the name some subclasses use: the same list as mList. */
    protected List<T> dataList = mList;

    @Override
    public void setList(List<T> list) {
        super.setList(list);
        dataList = mList;
    }
}
