/*
 * Keeps one bar for each real item of a LoopRecyclerViewPager and animates them from the pager's
 * page-change callbacks. setRecyclerViewPager rebuilds the bars, registers this view as the
 * listener and syncs at once to the current page. onPageChanged resets every bar and starts the
 * fill Runnable, which posts itself again every FILL_STEP until the shown bar is full.
 * setSlideInterval has to be called before setRecyclerViewPager, because the first onPageChanged
 * reads slideInterval straight away.
 */
package com.drabetro.cloud.views

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.drabetro.cloud.utils.ScreenUtils
import com.recyclerviewpager.LoopRecyclerViewPager

/**
 * The progress points under a slide: one bar for each item sharing getViewWidth(); the shown
 * item's bar fills over the slide interval, the bars of earlier items are full.
 */
open class FiveSlideNewsPointsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), LoopRecyclerViewPager.OnPageChangedListener {
    private var slideInterval = 0L
    private var recyclerViewPager: LoopRecyclerViewPager? = null
    private var fillingPoint: SlidePointProgressBar? = null
    private var fillStart = 0L
    /**
     * The progress is elapsed time divided by the interval. For example, with 3000 ms and 1500 ms
     * elapsed it is 0.5. The last step can pass a value slightly above 1, and posting stops once
     * it reaches 1.
     */
    private val fill = object : Runnable {
        override fun run() {
            val point = fillingPoint ?: return
            val progress = (SystemClock.uptimeMillis() - fillStart).toFloat() / slideInterval
            point.setProgress(progress)
            if (progress < 1f) {
                postDelayed(this, FILL_STEP)
            }
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /** Milliseconds each item is shown. */
    fun setSlideInterval(interval: Float) {
        slideInterval = interval.toLong()
    }

    open fun createPointView(): View {
        return SlidePointProgressBar(context)
    }

    /** The width all points share. */
    open fun getViewWidth(): Int {
        return ScreenUtils.getScreenWidth(context) / 3
    }

    fun setRecyclerViewPager(pager: LoopRecyclerViewPager?) {
        // The view unregisters from the previous pager first, so that pager no longer drives these
        // bars once it is replaced or cleared.
        recyclerViewPager?.removeOnPageChangedListener(this)
        recyclerViewPager = pager
        removeAllViews()
        if (pager == null) {
            return
        }
        val count = pager.actualItemCount
        val space = resources.getDimensionPixelSize(com.calnolor.cj_yun.R.dimen.DIMEN_5DP)
        val height = resources.getDimensionPixelSize(com.calnolor.cj_yun.R.dimen.DIMEN_3DP)
        // The bar width is what is left after the gaps, split evenly with integer division. For
        // example, a width of 360 with 15px gaps and 4 items gives (360 - 45) / 4 = 78. A count of
        // 0 adds no bars.
        val width = if (count > 0) (getViewWidth() - space * (count - 1)) / count else 0
        for (i in 0 until count) {
            val params = LayoutParams(width, height)
            // Only the bars after the first get a left gap, so the row's total width stays within
            // getViewWidth().
            params.setMargins(if (i == 0) 0 else space, 0, 0, 0)
            addView(createPointView(), params)
        }
        pager.addOnPageChangedListener(this)
        onPageChanged(pager.actualCurrentPosition)
    }

    override fun onPageChanged(position: Int) {
        // Any pending fill is cancelled and the target is cleared first, so only the new page's
        // bar animates and an old Runnable cannot move a stale bar.
        removeCallbacks(fill)
        fillingPoint = null
        for (i in 0 until childCount) {
            val point = getChildAt(i)
            point.isSelected = i == position
            if (point is SlidePointProgressBar) {
                point.setProgress(if (i < position) 1f else 0f)
                if (i == position) {
                    // An interval of 0 means setSlideInterval was never called or was called with
                    // 0. The shown bar is then full at once and nothing is posted.
                    if (slideInterval > 0) {
                        fillingPoint = point
                        fillStart = SystemClock.uptimeMillis()
                        postDelayed(fill, FILL_STEP)
                    } else {
                        point.setProgress(1f)
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        // This removes the self-posting fill so it stops running once the view leaves the window.
        removeCallbacks(fill)
        super.onDetachedFromWindow()
    }

    private companion object {
        /** Milliseconds between two fill steps of the shown item's bar. */
        const val FILL_STEP = 50L
    }
}
