/*
 * Drives a Runnable that re-posts itself through the view's message queue. schedule always removes
 * any pending roll before it posts again. It posts only while auto scroll is on, looptime is
 * positive and the view is attached, so the setters, attach and detach can call it repeatedly
 * without stacking rolls. onViewAdded hides each new child unless its index matches currentIndex.
 */
package com.drabetro.cloud.cjy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Rolling faces: the child at the current index is shown, the others are hidden, and with auto
 * scroll on the next child (wrapping to the first) comes every loop time in milliseconds.
 */
public class StereoView extends FrameLayout {
    private int currentIndex;
    private boolean autoScroll;
    private int looptime;
    private final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 0) {
                // Wraps around: with 3 children at index 2, (2+1)%3 gives 0.
                setCurrentIndex((currentIndex + 1) % getChildCount());
            }
            // Re-posts after each roll, even with no children, so the loop keeps waiting for views
            // to be added.
            schedule();
        }
    };

    public StereoView(Context context) {
        this(context, null);
    }

    public StereoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        schedule();
    }

    public void setLooptime(int looptime) {
        this.looptime = looptime;
        schedule();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setVisibility(indexOfChild(child) == currentIndex ? VISIBLE : GONE);
    }

    private void schedule() {
        removeCallbacks(rollTask);
        if (autoScroll && looptime > 0 && isAttachedToWindow()) {
            postDelayed(rollTask, looptime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed on detach so a pending roll never runs on a detached view; reattaching schedules
        // it again.
        removeCallbacks(rollTask);
        super.onDetachedFromWindow();
    }
}
