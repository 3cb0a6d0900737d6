package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * What the adapters of this package share, whichever holder type they use: the rows' data and
 * the report of a tapped row.
 */
public abstract class RowListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected Context context;
    protected List<T> mList = new ArrayList<>();
    private BaseRecyclerViewAdapter.OnItemClickListener onItemClickListener;

    RowListAdapter(Context context) {
        this.mContext = context;
        this.context = context;
    }

    public void setOnItemClickListener(BaseRecyclerViewAdapter.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    public List<T> getList() {
        return mList;
    }

    /** Shows a copy of the given rows in place of the current ones. */
    public void setList(List<T> list) {
        mList = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /** Adds the items after the rows. */
    public void appendToList(Collection<? extends T> list) {
        int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Makes a tap on the row report its position, then binds the row; a row view's own click
     * listener, set while binding, takes the tap instead.
     */
    @Override
    public void onBindViewHolder(VH holder, final int position, List<Object> payloads) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, v);
                }
            }
        });
        onBindViewHolder(holder, position);
    }
}
