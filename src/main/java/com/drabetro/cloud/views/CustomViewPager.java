/*
 * Feeds every touch event to a GestureDetector before the ViewPager handles it, and the detector's
 * onSingleTapUp calls the listener; a GestureDetector reports a single tap up only when the finger
 * has not moved past the touch slop.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that reports a single tap (a touch that did not become a swipe) to its listener.
 */
public class CustomViewPager extends ViewPager {
    private SingleTapUpListener singleTapUpListener;
    private final GestureDetector gestureDetector;

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (singleTapUpListener != null) {
                    singleTapUpListener.onSingleTapUp();
                }
                return false;
            }
        });
    }

    public void setOnSingleTapUpListener(SingleTapUpListener listener) {
        this.singleTapUpListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event even when the pager or a child takes it. Its result is
        // ignored, so paging and child clicks work as they would without it.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public interface SingleTapUpListener {
        void onSingleTapUp();
    }
}
