/*
 * Puts a RecyclerViewWithHeaderFooter with a vertical LinearLayoutManager under the
 * pull-to-refresh base. The base builds it through createRefreshableView, checks
 * isReadyForPullDown and isReadyForPullUp before a pull, and hears of every scroll through
 * checkLoadMore. setOnScrollListener adds listeners rather than replacing them, so the load-more
 * listener set here stays in place.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pull-to-refresh over a RecyclerViewWithHeaderFooter laid out as a vertical list.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBases<RecyclerViewWithHeaderFooter> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerViewWithHeaderFooter createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerViewWithHeaderFooter view = new RecyclerViewWithHeaderFooter(context);
        view.setLayoutManager(new LinearLayoutManager(context));
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
        return view;
    }

    @Override
    protected boolean isReadyForPullDown() {
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullUp() {
        // getAdapter() returns the wrapping adapter, so its count takes in headers and footers as
        // well as rows. With no adapter or no items at all, a pull up never starts.
        RecyclerView.Adapter adapter = getRefreshableView().getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        RecyclerView.LayoutManager manager = getRefreshableView().getLayoutManager();
        // Only a LinearLayoutManager can report its last shown position here. With 2 headers, 10
        // rows and 1 footer the count is 13, so position 12 must be visible.
        return manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= adapter.getItemCount() - 1;
    }

    /** Adds a listener to the list's scrolling. */
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        getRefreshableView().addOnScrollListener(listener);
    }
}
