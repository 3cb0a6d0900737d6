/*
 * Scrolls a horizontal RecyclerView on its own by posting AutoPollTask, which moves it by
 * scrollStep pixels and posts itself again every pollDelay milliseconds while autoScrolling and
 * started are both set. A touch down stops the task, and a release restarts it if scrolling was
 * ever started. An onScrolled listener jumps back to position 0 once the list cannot scroll
 * further right. Through LifecycleObserverImpl, the activity lifecycle stops scrolling on pause
 * and starts it again on resume.
 */
package com.drabetro.cloud.cjy.home.views.hots

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.drabetro.cloud.gongyi.views.MyStaggeredGridLayoutManager
import com.drabetro.cloud.utils.LogUtils
import java.lang.ref.WeakReference

class AutoScrollRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(
    context, attrs, defStyleAttr
) {
    private var scrollOffset = 0
    private val pollDelay: Long = 20
    /**
     * Moves 2 px every 20 ms, about 100 px per second when the posts run on time.
     */
    private val scrollStep = 2
    private val tag: String = AutoScrollRecyclerView::class.java.name
    var autoPollTask: AutoPollTask
    private var staggeredLayoutManager: MyStaggeredGridLayoutManager? = null
    private var autoScrolling = false
    /**
     * Set by the first startAutoScroll and never cleared, so after that any touch release restarts
     * scrolling.
     */
    private var started = false
    private var lastTouchX = 0f

    fun startAutoScroll() {
        // Stopping first removes any pending task, so repeated calls keep a single task queued.
        if (autoScrolling) stopAutoScroll()
        started = true
        autoScrolling = true
        postDelayed(autoPollTask, pollDelay)
    }

    fun stopAutoScroll() {
        autoScrolling = false
        removeCallbacks(autoPollTask)
    }

    override fun onAttachedToWindow() {
        staggeredLayoutManager?.setRecycleChildrenOnDetach(false)
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        staggeredLayoutManager?.setRecycleChildrenOnDetach(true)
        super.onDetachedFromWindow()
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        if (e != null) {
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (autoScrolling) stopAutoScroll()
                    lastTouchX = e.x // 记录初始触摸位置
                }

                MotionEvent.ACTION_MOVE -> {
                    // Adds the distance from the down position, not from the previous move event.
                    scrollOffset += (e.x - lastTouchX).toInt()
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                    if (started) startAutoScroll()
                }
            }
        }
        return super.onTouchEvent(e)
    }

    override fun setLayoutManager(layout: LayoutManager?) {
        // Only a MyStaggeredGridLayoutManager or null is accepted; any other layout manager makes
        // this cast throw.
        staggeredLayoutManager = layout as MyStaggeredGridLayoutManager?
        super.setLayoutManager(layout)
    }

    init {
        autoPollTask = AutoPollTask(this@AutoScrollRecyclerView)
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(LifecycleObserverImpl(this))
        }
        this.addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager = recyclerView.layoutManager
                if (layoutManager is StaggeredGridLayoutManager) {
                    val firstPositions =
                        IntArray(layoutManager.spanCount)
                    layoutManager.findFirstVisibleItemPositions(firstPositions)
                    val itemCount: Int = layoutManager.itemCount

                    LogUtils.log(
                        tag,
                        "itemCount = $itemCount"
                    )
                    // The end check sits inside the span loop, so it runs once per span.
                    for (i in 0 until firstPositions.size) {
                        LogUtils.log(
                            tag,
                            "positions[$i] = ${firstPositions[i]}"
                        )
                        // At the end of the list, jump back to the start
                        if (!canScrollHorizontally(1)) {
                            layoutManager.scrollToPosition(0)
                            scrollOffset = 0
                        }
                    }
                }
            }
        })
    }


    inner class AutoPollTask(reference: AutoScrollRecyclerView) : Runnable {
        /**
         * Weakly held, so a queued task does not keep the view alive.
         */
        private val viewRef = WeakReference(reference)
        override fun run() {
            viewRef.get()?.let {
                if (it.autoScrolling && it.started) {
                    scrollOffset += scrollStep
                    it.scrollBy(scrollStep, 0)
                    // Removing before posting again keeps at most one copy of the task queued.
                    it.removeCallbacks(it.autoPollTask)
                    it.postDelayed(it.autoPollTask, it.pollDelay)
                }
            }
        }

    }
}
