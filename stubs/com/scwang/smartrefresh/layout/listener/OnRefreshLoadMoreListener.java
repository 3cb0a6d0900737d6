/*
 * Stand-in for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener, which no registry serves.
 */
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
