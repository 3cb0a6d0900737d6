/*
 * Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener, which no registry serves: its one
 * callback under the name the code overrides. The code also names this type
 * com.scwang.smartrefresh.layout.d.a (see d/aliases.kt).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    /** The layout was pulled up, or scrolled to its end, and wants the next page. */
    void M(RefreshLayout refreshLayout);
}
