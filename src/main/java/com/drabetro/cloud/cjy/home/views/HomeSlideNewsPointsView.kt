/*
 * Home-screen variant of the slide indicator. Every point view made by the parent class that is a
 * SlidePointProgressBar is recoloured, fixed grey when unselected and the app theme color when
 * selected. The indicator's width is also fixed to a dimension resource in place of the parent's
 * value.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.views.FiveSlideNewsPointsView
import com.drabetro.cloud.views.SlidePointProgressBar
import com.calnolor.cj_yun.R

class HomeSlideNewsPointsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FiveSlideNewsPointsView(context, attrs, defStyleAttr) {
    override fun createPointView(): View {
        val view = super.createPointView()
        // Point views of any other type are returned unchanged.
        if (view is SlidePointProgressBar) {
            view.setUnSelectedColor(ContextCompat.getColor(context, R.color.color_d8d8d8))
            view.setSelectedColor(ActivityUtils.getThemeColor(context))
        }
        return view
    }

    override fun getViewWidth(): Int {
        return resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_150DP)
    }
}
