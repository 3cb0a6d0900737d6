/*
 * Scrolls a horizontal list on its own by scrollStep pixels every intervalMillis, which is 100
 * pixels per second with the values set here. An adapter with more than one item is wrapped in
 * InfiniteLoopAdapter, and the list starts at the position equal to the original item count. When
 * the first visible item reaches the wrapper's threshold, the list jumps back there. A touch
 * pauses scrolling and release resumes it, and in a FragmentActivity the lifecycle pauses and
 * resumes it too.
 */
package com.drabetro.cloud.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

class InfiniteScrollRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val intervalMillis = 20L
    private val scrollStep = 2
    private var scrollOffset = 0
    private var loadingMore = false
    private val className: String = this::class.java.name
    private var startPosition = 0
    private var wrappedAdapter: InfiniteLoopAdapter<*>? = null
    private var isPolling = false
    /**
     * Set by the first startAutoPoll and never cleared, so it records that scrolling was
     * requested, which lets touch release and setAdapter resume it.
     */
    private var isStarted = false
    var autoPollTask: AutoPollTask? = null
    private var lastTouchX = 0f

    fun startAutoPoll() {
        // This guard keeps a second copy of the task from being queued.
        if (isPolling) {
            return
        }
        isStarted = true
        isPolling = true
        postDelayed(autoPollTask, intervalMillis)
    }

    fun stopAutoPoll() {
        isPolling = false
        removeCallbacks(autoPollTask)
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        when (e?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Stops while the finger is down so auto scroll does not fight the drag.
                if (isPolling) stopAutoPoll()
                lastTouchX = e.x
            }

            MotionEvent.ACTION_MOVE -> {
                scrollOffset += (e.x - lastTouchX).toInt()
            }

            MotionEvent.ACTION_OUTSIDE,
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Resumes only if auto scroll was ever started, so a list that was never started
                // stays still after a touch.
                if (isStarted) {
                    startAutoPoll()
                }
                if (isPolling && scrollOffset != 0) {
                    post {
                        startAutoPoll()
                        scrollOffset = 0
                    }
                }
            }
        }
        return super.onTouchEvent(e)
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        if (adapter == null) {
            super.setAdapter(null)
            wrappedAdapter = null
            startPosition = 0
            stopAutoPoll()
            return
        }
        startPosition = adapter.itemCount
        // With zero or one item there is nothing to loop, so the adapter is used as is and no
        // wrapper threshold exists.
        if (startPosition <= 1) {
            super.setAdapter(adapter)
            wrappedAdapter = null
            return
        }
        wrappedAdapter = InfiniteLoopAdapter(adapter)
        super.setAdapter(wrappedAdapter)
        if (startPosition > 0) {
            // Posted so the layout manager positions the list after the new adapter is attached.
            post {
                (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(startPosition, 0)
                if (isStarted) {
                    startAutoPoll()
                }
            }
        }
    }

    inner class AutoPollTask(reference: InfiniteScrollRecyclerView) : Runnable {
        private val weakReference: WeakReference<InfiniteScrollRecyclerView> =
            WeakReference(reference)

        override fun run() {
            val recyclerView = weakReference.get()
            if (recyclerView != null && recyclerView.isPolling && recyclerView.isStarted && !recyclerView.loadingMore) {
                recyclerView.scrollOffset += recyclerView.scrollStep
                recyclerView.scrollBy(recyclerView.scrollStep, 0)
                // Removing before posting leaves at most one pending run of the task.
                recyclerView.removeCallbacks(recyclerView.autoPollTask)
                recyclerView.postDelayed(recyclerView.autoPollTask, recyclerView.intervalMillis)
            }
        }
    }

    init {
        autoPollTask = AutoPollTask(this)
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        // Other contexts get no lifecycle observer, so the caller must stop polling itself.
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(LifecycleObserverImpl(this))
        }
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                // Past the wrapped adapter's threshold, jump back to the start position
                if (firstVisiblePosition >= wrappedAdapter?.getThresholdPosition() ?: 0 && !loadingMore) {
                    loadingMore = true
                    stopAutoPoll()
                    layoutManager.scrollToPositionWithOffset(startPosition, 0)
                    scrollOffset = 0
                    postDelayed({
                        startAutoPoll()
                        loadingMore = false
                    }, 100)
                }
            }
        })
    }
}
