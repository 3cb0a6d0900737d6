/*
 * Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener, which no registry serves: its one
 * callback.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    /** The layout was pulled up, or scrolled to its end, and wants the next page. */
    void onLoadMore(RefreshLayout refreshLayout);
}
