/*
 * Ties an InfiniteScrollRecyclerView's auto scroll to the host lifecycle, stopping it on pause and
 * starting it on resume.
 */
package com.drabetro.cloud.views

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.lang.ref.WeakReference

@NBSInstrumented
class LifecycleObserverImpl(view: InfiniteScrollRecyclerView): LifecycleObserver {
    /**
     * Held weakly so the observer does not keep a discarded view alive; once the view is
     * collected, both callbacks do nothing.
     */
    private val weakView = WeakReference(view)

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        weakView.get()?.stopAutoPoll()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        weakView.get()?.startAutoPoll()
    }
}
