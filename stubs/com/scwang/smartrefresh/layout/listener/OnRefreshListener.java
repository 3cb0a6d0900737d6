/*
 * Stand-in for SmartRefreshLayout 1.x's OnRefreshListener, which no registry serves: its one
 * callback.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    /** The layout was pulled down (or told to refresh). */
    void onRefresh(RefreshLayout refreshLayout);
}
