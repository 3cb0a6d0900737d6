/*
 * Stand-in for SmartRefreshLayout 1.x: the name under which the code refers to its RefreshLayout.
 */
package com.scwang.smartrefresh.layout.a

typealias k = com.scwang.smartrefresh.layout.api.RefreshLayout
