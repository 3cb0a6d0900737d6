package com.drabetro.cloud.gongyi.views;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * The staggered grid of the self-scrolling lists (AutoScrollRecyclerView).
 */
public class MyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    private boolean recycleChildrenOnDetach;

    public MyStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    /**
     * Whether the rows are given back to the recycler when the list leaves the window: set just
     * before it leaves, cleared when it comes back.
     */
    public void setRecycleChildrenOnDetach(boolean recycleChildrenOnDetach) {
        this.recycleChildrenOnDetach = recycleChildrenOnDetach;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        if (recycleChildrenOnDetach) {
            removeAndRecycleAllViews(recycler);
        }
    }
}
