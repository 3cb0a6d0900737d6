/*
 * Forwards the activity's pause and resume events to a FlowScrollLayout, which then stops or
 * continues advancing in scrollStep.
 */
package com.drabetro.cloud.cjy.home.views.flowscroll

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.lang.ref.WeakReference

@NBSInstrumented
class LifecycleObserverImpl(view: FlowScrollLayout) : LifecycleObserver {
    /**
     * Held weakly so the lifecycle's observer list does not keep the view alive; once the view is
     * collected, events do nothing.
     */
    private val viewRef = WeakReference(view)

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        viewRef.get()?.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        viewRef.get()?.resume()
    }
}
