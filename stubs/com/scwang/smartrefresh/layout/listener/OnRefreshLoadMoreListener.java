/*
 * Stand-in for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener, which no registry serves. The
 * code also names this type com.scwang.smartrefresh.layout.d.d_2 (see d/aliases.kt).
 */
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
