/*
 * Drives the home hot-topics view: once attached to a window, a Handler on the constructing
 * thread's looper posts a runnable every 50 ms that advances the flow view by one scroll step and
 * schedules the next tick. Attaching starts this loop, and detaching removes the pending tick so
 * it stops.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.drabetro.cloud.cjy.home.views.flowscroll.FlowScrollLayout
import com.calnolor.cj_yun.R
import kotlinx.android.synthetic.main.cjy_cjh_hot_view.view.*

/**
 * 首页热点
 */
class CjhHotsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private val handler = Handler()
    private val scrollRunnable = Runnable { tickScroll(this@CjhHotsView) }

    private fun tickScroll(hotsView: CjhHotsView) {
        (hotsView.flowView as FlowScrollLayout).scrollStep()
        hotsView.postScroll()
    }

    // Re-schedules the next scroll step every 50 ms
    private fun postScroll() {
        // Clearing any pending tick before posting keeps at most one tick queued, so attaching
        // more than once does not start parallel loops.
        handler.removeCallbacks(scrollRunnable)
        handler.postDelayed(scrollRunnable, 50)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.cjy_cjh_hot_view, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        postScroll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacks(scrollRunnable)
    }
}
