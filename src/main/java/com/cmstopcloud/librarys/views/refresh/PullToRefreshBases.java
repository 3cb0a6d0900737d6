/*
 * Stacks a header text, the subclass's scrolling view and a footer text in a vertical layout. The
 * header shows pull-down refresh; the footer shows page loading and the no-more-data notice. Touch
 * interception decides when a downward drag at the top becomes a pull. onTouchEvent then updates
 * the header and starts a refresh on release, and checkLoadMore starts a page load. The refreshing
 * and loadingMore flags stay set until the owner calls onPullDownRefreshComplete or
 * onPullUpRefreshComplete, and block repeated requests meanwhile.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnolor.cj_yun.R;

/**
 * A scrolling view with pull-to-refresh: pulled down at its top it asks its listener to refresh;
 * scrolled to its end (or pulled up there) it asks for the next page while more data is said to
 * be there.
 */
public abstract class PullToRefreshBases<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBases<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBases<V> refreshView);
    }

    private final TextView header;
    private final TextView footer;
    private final T refreshableView;
    /**
     * Smallest move in pixels the system counts as a drag; a pull starts past it, and a release
     * must go beyond four times it to refresh.
     */
    private final int touchSlop;
    private OnRefreshListener<T> listener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean scrollLoadEnabled;
    private boolean hasMoreData = true;
    /**
     * Set by startRefreshing and cleared only by onPullDownRefreshComplete; while true, no new
     * refresh, pull or page load starts.
     */
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Y of the last ACTION_DOWN, from which each pull distance is measured.
     */
    private float downY;
    /**
     * True once a pull is recognized, so this layout takes the rest of the gesture from the
     * scrolling view.
     */
    private boolean pulling;

    public PullToRefreshBases(Context context) {
        this(context, null);
    }

    public PullToRefreshBases(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater inflater = LayoutInflater.from(context);
        header = (TextView) inflater.inflate(R.layout.pull_refresh_header, this, false);
        footer = (TextView) inflater.inflate(R.layout.pull_refresh_footer, this, false);
        // Called from the constructor, so a subclass override runs before that subclass's own
        // field initializers.
        refreshableView = createRefreshableView(context, attrs);
        addView(header);
        // Height 0 with weight 1 gives the scrolling view all the space the header and footer
        // leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer);
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view shows its first row at its top, so a pull down refreshes. */
    protected abstract boolean isReadyForPullDown();

    /** Whether the view shows its last row, so the next page may load. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        // The no-more notice stays shown; with more data the footer hides unless a page load is
        // still showing its loading text.
        if (!hasMoreData) {
            footer.setText(R.string.pull_no_more);
            footer.setVisibility(VISIBLE);
        } else if (!loadingMore) {
            footer.setVisibility(GONE);
        }
    }

    public void setFooterBackgroundColor(int color) {
        footer.setBackgroundColor(color);
    }

    public void setLastUpdatedLabel(String label) {
        header.setHint(label);
    }

    /** Shows the refreshing header and asks the listener to refresh, after the delay. */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        // Runs on the UI thread after the delay; pullRefreshEnabled does not gate this path.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    private void startRefreshing() {
        // Without a listener the flag stays false, so a later call can still start a refresh.
        if (refreshing || listener == null) {
            return;
        }
        refreshing = true;
        header.setText(R.string.pull_refreshing);
        header.setVisibility(VISIBLE);
        listener.onPullDownToRefresh(this);
    }

    public void onPullDownRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void onPullUpRefreshComplete() {
        loadingMore = false;
        // With no more data the footer keeps the no-more notice instead of hiding.
        if (hasMoreData) {
            footer.setVisibility(GONE);
        }
    }

    /** Asks for the next page when the end shows and more data is there. */
    protected void checkLoadMore() {
        // Either loading mode enables this; for example, with hasMoreData false or a refresh
        // running, reaching the end asks for nothing.
        if ((scrollLoadEnabled || pullLoadEnabled) && hasMoreData && !loadingMore && !refreshing
                && listener != null && isReadyForPullUp()) {
            loadingMore = true;
            footer.setText(R.string.pull_loading_more);
            footer.setVisibility(VISIBLE);
            listener.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && pullRefreshEnabled && !refreshing
                && event.getY() - downY > touchSlop && isReadyForPullDown()) {
            // Only a downward move beyond the slop while the view shows its top marks a pull;
            // upward drags never do.
            pulling = true;
        }
        // Returning true takes the gesture: the scrolling view gets ACTION_CANCEL, and later
        // events come to onTouchEvent.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            // Without a pull, the layout's default touch handling applies.
            return super.onTouchEvent(event);
        }
        float distance = event.getY() - downY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                header.setVisibility(distance > 0 ? VISIBLE : GONE);
                // Example: with a 40-pixel-high header, a drag past 80 pixels shows the release
                // text.
                header.setText(distance > header.getHeight() * 2 ? R.string.pull_release : R.string.pull_down);
                return true;
            case MotionEvent.ACTION_UP:
                pulling = false;
                // Example: with a touch slop of 8 pixels, a release more than 32 pixels below the
                // down point refreshes; a shorter drag just hides the header.
                if (distance > touchSlop * 4) {
                    startRefreshing();
                } else {
                    header.setVisibility(GONE);
                }
                return true;
            // A cancelled gesture never refreshes.
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                header.setVisibility(GONE);
                return true;
            default:
                return true;
        }
    }
}
