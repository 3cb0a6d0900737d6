package com.drabetro.cloud.cjy.live.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The like button of a live: each like pulses it.
 */
class LikeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun addLike() {
        animate().scaleX(1.2f).scaleY(1.2f).setDuration(150)
            .withEndAction { animate().scaleX(1f).scaleY(1f).setDuration(150) }
    }
}
