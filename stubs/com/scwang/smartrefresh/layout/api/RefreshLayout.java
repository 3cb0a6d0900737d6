/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh.layout.api), which
 * no registry serves: the members the code calls, under the names the code calls them by. The
 * code also names this type com.scwang.smartrefresh.layout.a.k (see a/k.kt).
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout {

    /** Enables or disables pulling down to refresh. */
    void S(boolean enabled);

    /** Enables or disables loading more. */
    void Q(boolean enabled);

    /** Enables or disables loading more on its own once the content is scrolled to its end. */
    void P(boolean enabled);

    /** Enables or disables pulling up to load more when the content does not fill the layout. */
    void O(boolean enabled);

    /** Says whether all data is loaded; while it is, no more is asked for. */
    void T(boolean noMoreData);

    void X(OnRefreshListener listener);

    void U(OnLoadMoreListener listener);

    void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    /** Starts a refresh as if pulled down: shows it and asks the refresh listener. */
    void t();

    /** Shows loading more without asking the listener; w() ends it. */
    void q();

    /** Ends a refresh. */
    void z();

    /** Ends loading more. */
    void w();
}
