/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh.layout.api), which
 * no registry serves: the members the code calls.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout {

    /** Enables or disables pulling down to refresh. */
    void setEnableRefresh(boolean enabled);

    /** Enables or disables loading more. */
    void setEnableLoadMore(boolean enabled);

    /** Enables or disables loading more on its own once the content is scrolled to its end. */
    void setEnableAutoLoadMore(boolean enabled);

    /** Enables or disables pulling up to load more when the content does not fill the layout. */
    void setEnableLoadMoreWhenContentNotFull(boolean enabled);

    /** Says whether all data is loaded; while it is, no more is asked for. */
    void setNoMoreData(boolean noMoreData);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    /** Starts a refresh as if pulled down: shows it and asks the refresh listener. */
    void autoRefresh();

    /** Shows loading more without asking the listener; finishLoadMore() ends it. */
    void autoLoadMoreAnimationOnly();

    /** Ends a refresh. */
    void finishRefresh();

    /** Ends loading more. */
    void finishLoadMore();
}
