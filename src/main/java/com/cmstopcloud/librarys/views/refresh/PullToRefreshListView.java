/*
 * Puts a plain ListView under the pull-to-refresh base. The base gets the list from
 * createRefreshableView and asks isReadyForPullDown and isReadyForPullUp whether a pull may start
 * at either end. Every scroll of the list calls checkLoadMore, so the base can decide whether to
 * load more.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh over a ListView.
 */
public class PullToRefreshListView extends PullToRefreshBases<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView view = new ListView(context);
        view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                checkLoadMore();
            }
        });
        return view;
    }

    @Override
    protected boolean isReadyForPullDown() {
        // canScrollVertically(-1) is false once the list cannot move further up, that is, when its
        // top is showing, and only then may a pull down begin.
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListAdapter adapter = getRefreshableView().getAdapter();
        // Only a non-empty list whose last row is at least partly shown counts as at its end. With
        // 5 rows, getLastVisiblePosition() must reach 4.
        return adapter != null && !adapter.isEmpty()
                && getRefreshableView().getLastVisiblePosition() >= adapter.getCount() - 1;
    }
}
