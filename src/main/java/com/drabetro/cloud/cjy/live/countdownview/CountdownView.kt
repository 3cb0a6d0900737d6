/*
 * Each start replaces any running timer, shows the full time at once, then redraws every second.
 * On finish it shows zero and calls the listener. Detaching the view cancels the timer.
 */
package com.drabetro.cloud.cjy.live.countdownview

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Counts down to a live's start as "d HH:mm:ss" and tells its listener when it reaches zero.
 */
class CountdownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var timer: CountDownTimer? = null
    private var onEnd: (() -> Unit)? = null

    fun start(millis: Long) {
        // Cancelling first keeps two timers from writing the text in turn.
        timer?.cancel()
        show(millis)
        timer = object : CountDownTimer(millis, 1000) {
            override fun onTick(left: Long) = show(left)
            override fun onFinish() {
                // The last tick rarely lands on zero, so zero is drawn here.
                show(0)
                onEnd?.invoke()
            }
        }.start()
    }

    fun setOnCountdownEndListener(listener: () -> Unit) {
        onEnd = listener
    }

    private fun show(millis: Long) {
        val s = millis / 1000
        // For example, 90061000 ms gives s = 90061, which shows as "1 01:01:01".
        text = String.format("%d %02d:%02d:%02d", s / 86400, s / 3600 % 24, s / 60 % 60, s % 60)
    }

    override fun onDetachedFromWindow() {
        // Without this, the timer keeps ticking after the view is gone and the listener may still
        // fire.
        timer?.cancel()
        super.onDetachedFromWindow()
    }
}
