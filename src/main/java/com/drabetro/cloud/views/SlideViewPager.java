/*
 * Gates both touch entry points on one flag, so with the flag false the pager neither intercepts
 * its children's touches nor handles its own.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager whose pages can be kept from being swiped (setScanScroll(false)). */
public class SlideViewPager extends ViewPager {

    /**
     * True by default, so swiping works until setScanScroll(false) is called.
     */
    private boolean scanScroll = true;

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits: when the flag is false, super never sees the event and false is
        // returned, leaving the touch to the children.
        return scanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScroll && super.onTouchEvent(ev);
    }
}
