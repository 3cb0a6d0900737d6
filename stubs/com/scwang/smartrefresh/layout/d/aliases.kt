/*
 * Stand-in for SmartRefreshLayout 1.x: the names under which the code refers to its
 * OnLoadMoreListener and OnRefreshLoadMoreListener.
 */
package com.scwang.smartrefresh.layout.d

typealias a = com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

typealias d_2 = com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
