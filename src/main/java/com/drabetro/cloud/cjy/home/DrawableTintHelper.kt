package com.drabetro.cloud.cjy.home

import android.graphics.drawable.Drawable

/**
 * The tint of DrawableTint under the name the search header calls.
 */
object DrawableTintHelper {
    fun tintDrawable(drawable: Drawable?, color: Int): Drawable? {
        return DrawableTint.tint(drawable, color)
    }
}
