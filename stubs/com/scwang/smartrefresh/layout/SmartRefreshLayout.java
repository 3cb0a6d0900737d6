/*
 * Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout, which no registry serves: a layout
 * around one content view that refreshes when pulled down at the content's top and loads more
 * when pulled up at its end (or, if enabled, when scrolled to its end), passing each to the
 * listeners the code sets. Called members only.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean autoLoadMore;
    private boolean loadMoreWhenContentNotFull = true;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    /** 1 while pulled down, -1 while pulled up, 0 otherwise. */
    private int pulling;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = getContent();
            if (autoLoadMore && content != null && content.canScrollVertically(-1)
                    && !content.canScrollVertically(1) && canLoadMore()) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The header and footer are plain text views that this stub only shows or hides; the
        // content never moves, unlike the library, where the content is dragged with the finger
        // and the header or footer slides in with it.
        header = (TextView) inflater.inflate(R.layout.pull_refresh_header, this, false);
        footer = (TextView) inflater.inflate(R.layout.pull_refresh_footer, this, false);
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    /** Puts the header and footer over the content the layout file gave. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        refreshEnabled = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    @Override
    public void setEnableAutoLoadMore(boolean enabled) {
        autoLoadMore = enabled;
    }

    @Override
    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        loadMoreWhenContentNotFull = enabled;
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    @Override
    public void autoRefresh() {
        if (refreshEnabled && refreshListener != null && !refreshing && !loadingMore) {
            // Here the refresh listener is called before autoRefresh returns, unlike the library,
            // which first animates the header open and calls the listener once that animation
            // reaches the refreshing state.
            startRefresh();
        }
    }

    @Override
    public void autoLoadMoreAnimationOnly() {
        loadingMore = true;
        footer.setText(R.string.pull_loading_more);
        footer.setVisibility(VISIBLE);
    }

    /** Ends a refresh; the list starts over, so more may load again. */
    @Override
    public void finishRefresh() {
        if (refreshing) {
            refreshing = false;
            noMoreData = false;
        }
        header.setVisibility(GONE);
    }

    @Override
    public void finishLoadMore() {
        loadingMore = false;
        footer.setVisibility(GONE);
    }

    private boolean canLoadMore() {
        return loadMoreEnabled && !noMoreData && !loadingMore && !refreshing && loadMoreListener != null;
    }

    private void startRefresh() {
        refreshing = true;
        header.setText(R.string.pull_refreshing);
        header.setVisibility(VISIBLE);
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        autoLoadMoreAnimationOnly();
        loadMoreListener.onLoadMore(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View content = getContent();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = 0;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pulling == 0 && content != null
                && !refreshing && !loadingMore) {
            float distance = event.getY() - downY;
            if (distance > touchSlop && refreshEnabled && refreshListener != null
                    && !content.canScrollVertically(-1)) {
                pulling = 1;
            } else if (distance < -touchSlop && loadMoreEnabled && loadMoreListener != null
                    && !content.canScrollVertically(1)
                    && (loadMoreWhenContentNotFull || content.canScrollVertically(-1))) {
                pulling = -1;
            }
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pulling == 0) {
            return super.onTouchEvent(event);
        }
        float distance = (event.getY() - downY) * pulling;
        boolean far = distance > touchSlop * 4;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (pulling > 0) {
                    header.setText(far ? R.string.pull_release : R.string.pull_down);
                    header.setVisibility(distance > 0 ? VISIBLE : GONE);
                } else {
                    footer.setText(noMoreData ? R.string.pull_no_more : R.string.pull_loading_more);
                    footer.setVisibility(far ? VISIBLE : GONE);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling > 0 && far) {
                    startRefresh();
                } else if (pulling < 0 && far && canLoadMore()) {
                    startLoadMore();
                } else {
                    header.setVisibility(GONE);
                    footer.setVisibility(GONE);
                }
                pulling = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                header.setVisibility(GONE);
                footer.setVisibility(GONE);
                pulling = 0;
                return true;
            default:
                return true;
        }
    }
}
