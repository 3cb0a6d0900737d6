/*
 * Provides a generic RecyclerView adapter base that holds its rows in a list, plus a view holder
 * that turns whole-row clicks into listener callbacks carrying the row position. Subclasses supply
 * onCreateViewHolder and onBindViewHolder and read the shared items and context fields, so context
 * has to be set through setItems or a subclass before any row is inflated. Every mutator calls
 * notifyDataSetChanged, so all rows rebind rather than only the changed ones.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseListAdapter2<T> extends RecyclerView.Adapter<BaseListAdapter2.BaseViewHolder> {

    protected List<T> items = new LinkedList<>();
    protected Context context;
    protected OnItemClickListener clickListener;

    /**
     * A null list is ignored; otherwise the new items go to the end of the held list.
     */
    public void appendItems(List<T> items) {
        if (items == null) {
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void prependItems(List<T> items) {
        if (items == null) {
            return;
        }
        // Index 0 puts the whole batch before the existing rows, keeping the batch's own order.
        this.items.addAll(0, items);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Context is stored even when items is null. A non-null list replaces the held one by
     * reference, so later append, prepend and clear also change the caller's list.
     */
    public void setItems(Context context, List<T> items) {
        this.context = context;
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick2(View v, int position);
    }

    @NBSInstrumented
    public static class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final OnItemClickListener listener;

        /**
         * The listener is captured once here, so a listener registered after a holder exists never
         * reaches that holder.
         */
        public BaseViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The listener is optional and receives getAdapterPosition, which is
            // RecyclerView.NO_POSITION (-1) when the row is no longer bound to an adapter
            // position.
            if (listener != null) {
                listener.onItemClick2(v, getAdapterPosition());
            }
            NBSActionInstrumentation.onClickEventExit();
        }


    }
}
