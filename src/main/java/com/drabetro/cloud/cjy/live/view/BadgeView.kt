package com.drabetro.cloud.cjy.live.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * An icon's count (likes, shares, comments), in the colour set for it.
 */
class BadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setBadgeText(text: String) {
        this.text = text
    }

    fun setBadgeColor(color: Int) {
        setTextColor(color)
    }
}
