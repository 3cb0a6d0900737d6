package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calnolor.cj_yun.R;

/**
 * Covers a page while its data loads: a progress ring while loading, a message to tap for a
 * retry when loading failed, another when there is nothing to show, and nothing once loaded.
 */
public class LoadingView extends FrameLayout {

    /**
     * Called when the failed message is tapped.
     */
    public interface FailedClickListener {
        void onFailedClick();
    }

    /**
     * The same listener under the other name the screens use.
     */
    public interface OnFailedClickListener extends FailedClickListener {
    }

    private final View progress;
    private final TextView failed;
    private final TextView empty;
    private boolean loading;
    private boolean loadSuccess;
    private FailedClickListener failedClickListener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.loading_view, this, true);
        progress = findViewById(R.id.loading_progress);
        failed = findViewById(R.id.loading_failed);
        empty = findViewById(R.id.loading_empty);
        failed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (failedClickListener != null) {
                    failedClickListener.onFailedClick();
                }
            }
        });
    }

    public void setFailedClickListener(FailedClickListener listener) {
        failedClickListener = listener;
    }

    private void show(View shown) {
        setVisibility(shown == null ? GONE : VISIBLE);
        progress.setVisibility(shown == progress ? VISIBLE : GONE);
        failed.setVisibility(shown == failed ? VISIBLE : GONE);
        empty.setVisibility(shown == empty ? VISIBLE : GONE);
        loading = shown == progress;
        loadSuccess = shown == null;
    }

    /** Shows the progress ring. */
    public void startLoading() {
        show(progress);
    }

    /** Whether a load is under way: the ring shows, or a screen said so with setIsLoading. */
    public boolean isLoading() {
        return loading;
    }

    /** Marks a load as under way or not, leaving what shows as it is. */
    public void setIsLoading(boolean loading) {
        this.loading = loading;
    }

    /** Hides this view: the load succeeded and the page's content shows. */
    public void stopLoading() {
        show(null);
    }

    /** Whether the last load ended with the page's content showing. */
    public boolean isLoadSuccess() {
        return loadSuccess;
    }

    /** Shows the failed message, which retries when tapped. */
    public void showFailed() {
        show(failed);
    }

    /** Shows the nothing-to-show message. */
    public void showEmpty() {
        show(empty);
    }

    /** Shows the nothing-to-show message with the page's own picture and text. */
    public void showEmpty(int drawableRes, int stringRes) {
        empty.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        empty.setText(stringRes);
        show(empty);
    }

    public void setLoadingViewBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}
