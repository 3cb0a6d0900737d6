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
    }

    public void startLoading() {
        show(progress);
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadSuccess() {
        show(null);
    }

    public void loadFailed() {
        show(failed);
    }

    public void loadNoData() {
        show(empty);
    }
}
