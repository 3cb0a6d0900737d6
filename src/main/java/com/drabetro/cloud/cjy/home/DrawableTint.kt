/*
 * Tints a drawable with one color or with a ColorStateList, returning a mutated wrapper. If either
 * input is null, it returns null.
 */
package com.drabetro.cloud.cjy.home

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

class DrawableTint {
    companion object {
        fun tint(drawable: Drawable?, color: Int): Drawable? {
            return tintWithList(drawable, ColorStateList.valueOf(color))
        }

        fun tintWithList(
            drawable: Drawable?,
            list: ColorStateList?
        ): Drawable? {
            if (drawable == null) return null
            if (list == null) return null
            val r =
                DrawableCompat.wrap(drawable)
            // mutate() gives the wrapper its own state, so the tint does not spread to other
            // drawables loaded from the same resource.
            var wrapped = r.mutate()
            DrawableCompat.setTintList(wrapped, list)
            return wrapped
        }
    }
}
