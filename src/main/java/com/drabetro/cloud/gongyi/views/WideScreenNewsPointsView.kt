/*
 * Styles the dots of a sliding news indicator through the hooks inherited from
 * CardSlideNewsPointsView. The selected point becomes a wider light-filled shape,
 * selectedPointWidth by pointSize. Every unselected point goes back to a pointSize square with a
 * grey circle. Both states use the same right margin, so the spacing between dots stays even as
 * the selection moves.
 */
package com.drabetro.cloud.gongyi.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.views.CardSlideNewsPointsView
import com.calnolor.cj_yun.R

/**
 * 点切换的控件的点
 */
class WideScreenNewsPointsView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        CardSlideNewsPointsView(context, attrs, defStyleAttr) {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)


    /**
     * Each new point starts as a plain 4dp square ImageView; the selector hooks below replace its
     * background and layout params.
     */
    override fun createPointView(): View {
        val pointImageView = ImageView(context)
        val size = resources.getDimensionPixelSize(R.dimen.DIMEN_4DP)
        val layoutParams = RelativeLayout.LayoutParams(size, size)
        pointImageView.layoutParams = layoutParams
        return pointImageView
    }

    override fun setSelectorView(point: View?) {
        // super runs before the null check, so it also receives null points; only the styling
        // below is skipped for them.
        super.setSelectorView(point)
        if (point == null) {
            return
        }

        // The same color is passed as both gradient stops, so the fill is solid rather than a
        // gradient.
        val drawable = ShapeUtils.createRectangleGradientDrawable(resources.getDimension(com.zt.player.R.dimen.DIMEN_3DP),
                resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_12DP), resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP),
                intArrayOf(ContextCompat.getColor(context, R.color.color_fafafa)
                        , ContextCompat.getColor(context, R.color.color_fafafa)))

        point.background = drawable
        // The cast requires the point's params to already be LinearLayout params; they are edited
        // in place and then reassigned so the new size takes effect.
        val layoutParams = point.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = selectedPointWidth
        layoutParams.height = pointSize
        layoutParams.setMargins(0, 0, resources.getDimensionPixelOffset(com.zt.player.R.dimen.DIMEN_6D5P), 0)
        point.layoutParams = layoutParams
    }

    override fun setUnSelectorView(point: View?) {
        // As in setSelectorView, super sees the point before the null check.
        super.setUnSelectorView(point)
        if (point == null) {
            return
        }

        val d = ShapeUtils.createCircleGradientDrawable(resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP),
                resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP),
                intArrayOf(ContextCompat.getColor(context, R.color.color_d8d8d8)
                        , ContextCompat.getColor(context, R.color.color_d8d8d8)), GradientDrawable.Orientation.LEFT_RIGHT)
        point.background = d

        // Fresh params are built instead of editing the old ones, so an unselected point never
        // keeps the selected width.
        val layoutParams = LinearLayout.LayoutParams(pointSize, pointSize)
        layoutParams.setMargins(0, 0, resources.getDimensionPixelOffset(com.zt.player.R.dimen.DIMEN_6D5P), 0)
        point.layoutParams = layoutParams
    }
}
