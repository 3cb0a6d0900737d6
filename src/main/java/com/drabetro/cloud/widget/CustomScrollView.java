package com.drabetro.cloud.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener each time it scrolls, with the new and old positions.
 */
public class CustomScrollView extends ScrollView {

    /**
     * Hears the scroll view's scrolling.
     */
    public interface OnScrollChangeListener {
        void onScrollChange(CustomScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private OnScrollChangeListener onScrollChangeListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        onScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChange(this, x, y, oldx, oldy);
        }
    }
}
