/*
 * Stand-in for the recyclerviewpager fork's LoopRecyclerViewPager (package com.recyclerviewpager),
 * which no registry serves: a horizontal RecyclerView that turns one page at a time and, with at
 * least getMinLoopStartCount() items, loops (its adapter shows the last item before the first and
 * the first after the last, so adapter position p shows item p - 1). It scrolls itself on every
 * startAutoScroll interval and tells listeners the item shown; with its items set it opens on the
 * first. Called members only.
 */
package com.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LoopRecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        /** position: the item shown, 0 to getActualItemCount() - 1 */
        void onPageChanged(int position);
    }

    private RecyclerView.Adapter<RecyclerView.ViewHolder> actualAdapter;
    private final List<OnPageChangedListener> pageListeners = new ArrayList<>();
    private long autoScrollDelay;
    private int currentPosition;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (autoScrollDelay > 0 && getActualItemCount() > 1 && getScrollState() == SCROLL_STATE_IDLE) {
                smoothScrollToPosition(currentPosition + 1);
            }
            scheduleAutoScroll();
        }
    };

    public LoopRecyclerViewPager(Context context) {
        this(context, null);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    /** Items from this count on loop. */
    public int getMinLoopStartCount() {
        return 2;
    }

    public int getActualItemCount() {
        return actualAdapter == null ? 0 : actualAdapter.getItemCount();
    }

    private boolean isLooping() {
        return getActualItemCount() >= getMinLoopStartCount();
    }

    /** The item (0 to getActualItemCount() - 1) that adapter position shows. */
    public int getActualPosition(int adapterPosition) {
        int count = getActualItemCount();
        if (count == 0) {
            return 0;
        }
        int position = isLooping() ? adapterPosition - 1 : adapterPosition;
        return (position % count + count) % count;
    }

    public int getActualCurrentPosition() {
        return getActualPosition(currentPosition);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setAdapter(Adapter adapter) {
        actualAdapter = adapter;
        currentPosition = 0;
        super.setAdapter(adapter == null ? null : new LoopAdapter());
    }

    /** Shows the page at the given adapter position at once (the second argument is not used). */
    public void setCurrentPosition(int position, int unused) {
        currentPosition = position;
        scrollToPosition(position);
        notifyPageChanged();
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        pageListeners.add(listener);
    }

    public void removeOnPageChangedListener(OnPageChangedListener listener) {
        pageListeners.remove(listener);
    }

    /** Turns to the next page every delay milliseconds; 0 or less stops it. */
    public void startAutoScroll(long delay) {
        autoScrollDelay = delay;
        scheduleAutoScroll();
    }

    public void stopAutoScroll() {
        removeCallbacks(autoScroll);
    }

    private void scheduleAutoScroll() {
        removeCallbacks(autoScroll);
        if (autoScrollDelay > 0 && isAttachedToWindow()) {
            postDelayed(autoScroll, autoScrollDelay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        int position = manager.findFirstCompletelyVisibleItemPosition();
        if (position == NO_POSITION) {
            position = manager.findFirstVisibleItemPosition();
        }
        if (position == NO_POSITION) {
            return;
        }
        int count = getActualItemCount();
        // The copies at both ends give way to the pages they copy.
        if (isLooping() && position == 0) {
            position = count;
            scrollToPosition(position);
        } else if (isLooping() && position == count + 1) {
            position = 1;
            scrollToPosition(position);
        }
        currentPosition = position;
        notifyPageChanged();
    }

    private void notifyPageChanged() {
        int position = getActualCurrentPosition();
        for (OnPageChangedListener listener : new ArrayList<>(pageListeners)) {
            listener.onPageChanged(position);
        }
    }

    private class LoopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        LoopAdapter() {
            actualAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                    if (isLooping() && currentPosition == 0) {
                        setCurrentPosition(1, 0);
                    }
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return actualAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            actualAdapter.onBindViewHolder(holder, getActualPosition(position));
        }

        @Override
        public int getItemViewType(int position) {
            return actualAdapter.getItemViewType(getActualPosition(position));
        }

        @Override
        public int getItemCount() {
            int count = getActualItemCount();
            return isLooping() ? count + 2 : count;
        }
    }
}
