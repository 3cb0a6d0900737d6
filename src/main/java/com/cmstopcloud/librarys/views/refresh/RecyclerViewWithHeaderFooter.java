/*
 * Wraps the adapter given to setAdapter in a WrapAdapter, and the RecyclerView really shows that
 * wrapper: its positions run as headers, then the adapter's rows, then footers. Changes the inner
 * adapter reports reach the list through the forward observer, shifted by the header count, while
 * adding a header or footer redraws everything. Header and footer positions get view types counted
 * from fixed bases, and onCreateViewHolder maps these back to the stored views. Every other type,
 * holder and bind goes to the inner adapter at its own position.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A RecyclerView that shows header views above its adapter's rows and footer views below them;
 * the adapter sees only its own positions.
 */
public class RecyclerViewWithHeaderFooter extends RecyclerView {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class BaseViewHolder extends ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /** Binds the row at the adapter position; for holders that bind themselves. */
        public void bindItem(int position) {
        }
    }

    public static class ItemViewHolder extends BaseViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Header types are HEADER_TYPE plus the header's index, and footer types are FOOTER_TYPE plus
     * the footer's index, so the two ranges stay apart while there are fewer than 1000 headers. An
     * inner adapter type inside either range would be taken for a header or footer.
     */
    private static final int HEADER_TYPE = Integer.MIN_VALUE;
    private static final int FOOTER_TYPE = Integer.MIN_VALUE + 1000;

    /**
     * Kept in the order added, which is their order on screen.
     */
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private Adapter inner;
    private final WrapAdapter wrap = new WrapAdapter();

    public RecyclerViewWithHeaderFooter(Context context) {
        this(context, null);
    }

    public RecyclerViewWithHeaderFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View header) {
        headers.add(header);
        // Redraws the whole list, since every row after the new header moves down by one.
        wrap.notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        footers.add(footer);
        wrap.notifyDataSetChanged();
    }

    /** Adds the layout, inflated, as a footer. */
    public void addFooterView(int layoutRes) {
        // Inflated with this view as parent but not attached, so the layout's own LayoutParams are
        // kept.
        addFooterView(LayoutInflater.from(getContext()).inflate(layoutRes, this, false));
    }

    public int getHeaderCount() {
        return headers.size();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Moves the forward observer from the old adapter to the new one, so only the current
        // adapter's changes reach the list.
        if (inner != null) {
            inner.unregisterAdapterDataObserver(wrap.forward);
        }
        inner = adapter;
        if (inner != null) {
            inner.registerAdapterDataObserver(wrap.forward);
        }
        // The list always shows the wrapper; with a null adapter only the headers and footers
        // appear.
        super.setAdapter(wrap);
    }

    /** The adapter the rows come from. */
    public Adapter getInnerAdapter() {
        return inner;
    }

    @SuppressWarnings("unchecked")
    private class WrapAdapter extends Adapter<RecyclerView.ViewHolder> {

        /**
         * Turns each inner change into wrapper positions by adding the header count. With 2
         * headers, inner rows 3 to 5 inserted become positions 5 to 7.
         */
        final AdapterDataObserver forward = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + headers.size(), count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + headers.size(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + headers.size(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                // The from and to positions are shifted by the header count in the same way.
                notifyItemMoved(from + headers.size(), to + headers.size());
            }
        };

        private int innerCount() {
            // With no inner adapter the wrapper counts no rows, leaving only headers and footers.
            return inner == null ? 0 : inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headers.size() + innerCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Example with 2 headers, 3 rows and 1 footer: positions 0 and 1 give HEADER_TYPE+0
            // and +1, and positions 2 to 4 ask the inner adapter for rows 0 to 2. Position 5 gives
            // row 3, which is past the rows, so it becomes FOOTER_TYPE+0.
            if (position < headers.size()) {
                return HEADER_TYPE + position;
            }
            int row = position - headers.size();
            if (row >= innerCount()) {
                return FOOTER_TYPE + row - innerCount();
            }
            return inner.getItemViewType(row);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A type in the header range, checked against the current header count, maps back to
            // its view by subtracting the base. Footers work the same way.
            if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
                return new ViewHolder(headers.get(viewType - HEADER_TYPE));
            }
            if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + footers.size()) {
                return new ViewHolder(footers.get(viewType - FOOTER_TYPE));
            }
            // Any other type came from the inner adapter, so the inner adapter makes the holder.
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The plain bind goes through the payload form with no payloads, so both paths share
            // one routing.
            onBindViewHolder(holder, position, Collections.emptyList());
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            int row = position - headers.size();
            // Header and footer holders are not bound, and their views are shown as added. Inner
            // rows get the adapter's own position and payloads.
            if (row >= 0 && row < innerCount()) {
                inner.onBindViewHolder(holder, row, payloads);
            }
        }
    }
}
