/*
 * Layers a state text, a countdown and a barrage view over the player base view, and switches
 * between stream, cover, trailer and expired states. setVideoSource clears the expired flag and
 * the state text before it delegates. That is why setTrailer can set its trailer title afterwards
 * and keep it. showExpired sets the flag, hides the countdown and releases the player.
 */
package com.drabetro.cloud.cjy.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.drabetro.cloud.cjy.live.countdownview.CountdownView
import com.drabetro.cloud.cjy.live.entity.BarrageEntity
import com.zt.player.BaseIjkVideoView

/**
 * The video of the classic live room: a stream, or before the start its cover or trailer with a
 * countdown, or the "expired" title after it; barrages over the stream when they are on.
 */
class LiveVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseIjkVideoView(context, attrs) {
    val stateView = TextView(context)
    val countdownView = CountdownView(context)
    val barrageView = BarrageView(context)
    var isExpired = false
        private set
    /**
     * Gates showBarrage: while this is false, the barrage view stays GONE, so showBarrage(true)
     * after setBarrageAvailable(false) still hides it.
     */
    private var barrageAvailable = false
    private var changeBarrageListener: ((Boolean) -> Unit)? = null
    private var disconnectedListener: (() -> Unit)? = null

    init {
        addView(barrageView)
        stateView.gravity = Gravity.CENTER
        addView(stateView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(countdownView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Hidden until setTrailer shows it; showExpired and showCover hide it again.
        countdownView.visibility = View.GONE
    }

    fun setBarrageAvailable(available: Boolean) {
        barrageAvailable = available
        // Becoming available shows the barrage view at once, without waiting for a showBarrage
        // call.
        barrageView.visibility = if (available) View.VISIBLE else View.GONE
    }

    fun showBarrage(show: Boolean) {
        barrageView.visibility = if (show && barrageAvailable) View.VISIBLE else View.GONE
    }

    fun addBarrage(barrage: BarrageEntity) {
        barrageView.addBarrage(barrage)
    }

    fun showExpired(title: String?) {
        isExpired = true
        countdownView.visibility = View.GONE
        stateView.text = title
        release(true)
    }

    fun showCover(title: String?, thumb: String?) {
        countdownView.visibility = View.GONE
        playVideo(null, thumb)
        stateView.text = title
    }

    /** Plays the trailer and counts down to the start, then calls onEnd. */
    fun setTrailer(url: String?, title: String?, imageUrl: String?, isLive: Boolean, topStyle: Boolean,
                   trailerTitle: String?, waitMs: Long, status: Int, onEnd: () -> Unit) {
        // Must come before the trailer title is set, because setVideoSource clears stateView's
        // text.
        setVideoSource(url, title, imageUrl, isLive, status)
        stateView.text = trailerTitle
        startPlay()
        countdownView.visibility = View.VISIBLE
        countdownView.setOnCountdownEndListener(onEnd)
        countdownView.start(waitMs)
    }

    override fun setVideoSource(url: String?, title: String?, thumb: String?, isLive: Boolean, status: Int) {
        isExpired = false
        stateView.text = null
        super.setVideoSource(url, title, thumb, isLive, status)
    }

    fun setChangeBarrageListener(listener: (Boolean) -> Unit) {
        changeBarrageListener = listener
    }

    fun setDisconnectedListener(listener: () -> Unit) {
        disconnectedListener = listener
    }
}
