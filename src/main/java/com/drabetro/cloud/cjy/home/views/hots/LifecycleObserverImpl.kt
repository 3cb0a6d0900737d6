/*
 * Forwards the activity's pause and resume events to an AutoScrollRecyclerView, stopping its auto
 * scroll on pause and starting it again on resume.
 */
package com.drabetro.cloud.cjy.home.views.hots

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.lang.ref.WeakReference

@NBSInstrumented
class LifecycleObserverImpl(view: AutoScrollRecyclerView) : LifecycleObserver {
    /**
     * Held weakly so the lifecycle does not keep the view alive; once the view is collected, the
     * events do nothing.
     */
    private val viewRef = WeakReference(view)

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        viewRef.get()?.stopAutoScroll()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        viewRef.get()?.startAutoScroll()
    }
}
