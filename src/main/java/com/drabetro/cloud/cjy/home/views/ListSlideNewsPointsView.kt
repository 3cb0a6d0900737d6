/*
 * Draws the carousel's page indicator as small solid circles. applyAttributes reads size, spacing
 * and both colors from XML, and createPointView makes each circular point. setSelectorView and
 * setUnSelectorView restyle a point when it becomes selected or unselected.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.views.CardSlideNewsPointsView
import com.drabetro.cloud.views.RoundImageView
import com.zt.player.R

class ListSlideNewsPointsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardSlideNewsPointsView(
    context, attrs, defStyleAttr
) {

    /**
     * Each point starts as a non-rectangular RoundImageView, 5dp square.
     */
    override fun createPointView(): View {
        val selector: RoundImageView = RoundImageView(context)
        selector.setRectangle(false)
        val selectSize = resources.getDimensionPixelSize(R.dimen.DIMEN_5DP)
        selector.layoutParams = RelativeLayout.LayoutParams(selectSize, selectSize)
        return selector
    }

    override fun applyAttributes(attrs: AttributeSet?) {
        super.applyAttributes(attrs)
        // The attributes are read from the CardSlideNewsPointsView styleable, and the array is
        // recycled at the end, as TypedArray requires.
        val ta = context.obtainStyledAttributes(
            attrs, com.calnolor.cj_yun.R.styleable.CardSlideNewsPointsView
        )
        // Attribute indices within the CardSlideNewsPointsView styleable
        pointSize = ta.getDimensionPixelSize(
            1,
            resources.getDimensionPixelSize(R.dimen.DIMEN_5DP)
        )
        // Like pointSize, the spacing falls back to 5dp; the colors below default to color_FF7878
        // and white when the attribute is absent.
        pointSpace = ta.getDimensionPixelSize(
            3,
            resources.getDimensionPixelSize(R.dimen.DIMEN_5DP)
        )
        selectedColor = ta.getColor(
            2,
            ContextCompat.getColor(context, com.calnolor.cj_yun.R.color.color_FF7878)
        )
        unselectedColor = ta.getColor(
            6,
            Color.WHITE
        )
        ta.recycle()
    }

    override fun setSelectorView(selector: View?) {
        super.setSelectorView(selector)
        if (selector == null) {
            return
        }

        // The same color is passed as both gradient ends, giving a solid fill; the radius comes
        // from selectedPointSize while the view itself is sized to pointSize below.
        val radius = selectedPointSize
        selector.background = ShapeUtils.createCircleGradientDrawable(
            radius, radius,
            intArrayOf(selectedColor, selectedColor),
            GradientDrawable.Orientation.LEFT_RIGHT
        )


        val layoutParams = selector.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = pointSize
        layoutParams.width = pointSize
        // A right margin of pointSpace separates the points; with both defaults, each point takes
        // 5dp plus 5dp, so 10dp of row width.
        layoutParams.setMargins(0, 0, pointSpace, 0)
        selector.layoutParams = layoutParams
    }

    override fun setUnSelectorView(unSelector: View?) {
        super.setUnSelectorView(unSelector)
        if (unSelector == null) {
            return
        }

        val radius = pointSize
        unSelector.background = ShapeUtils.createCircleGradientDrawable(
            radius, radius,
            intArrayOf(unselectedColor, unselectedColor),
            GradientDrawable.Orientation.LEFT_RIGHT
        )

        // Unlike the selected case, fresh LinearLayout params replace whatever the view had, sized
        // pointSize square with the same right margin.
        val layoutParams = LinearLayout.LayoutParams(pointSize, pointSize)
        layoutParams.setMargins(0, 0, pointSpace, 0)
        unSelector.layoutParams = layoutParams
    }
}
