/*
 * Draws a row of page points for a LoopRecyclerViewPager. setRecyclerViewPager creates one plain
 * view per real item, registers this view for page changes and selects the current point. Each
 * onPageChanged then restyles every child, giving the selected one a rounded bar and the rest
 * circles. Sizes and colours come from the CardSlideNewsPointsView attributes, read once in
 * applyAttributes. The open methods let a subclass change how points are made and styled.
 */
package com.drabetro.cloud.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.ShapeUtils
import com.calnolor.cj_yun.R
import com.recyclerviewpager.LoopRecyclerViewPager

/**
 * The points under a slide, one for each of its items: the shown item's point is a wider bar
 * (selectedPointWidth by pointSize), the others are dots (pointSize), pointSpace apart.
 */
open class CardSlideNewsPointsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), LoopRecyclerViewPager.OnPageChangedListener {
    /**
     * Pixel sizes and colours that applyAttributes fills before any point exists.
     */
    protected var pointRadius = 0
    protected var pointSize = 0
    protected var selectedColor = 0
    protected var pointSpace = 0
    protected var selectedPointSize = 0
    protected var selectedPointWidth = 0
    protected var unselectedColor = 0
    private var recyclerViewPager: LoopRecyclerViewPager? = null

    /**
     * applyAttributes runs here, during construction, so an override of it runs before the
     * subclass's own properties are initialized.
     */
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        applyAttributes(attrs)
    }

    open fun applyAttributes(attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.CardSlideNewsPointsView)
        pointRadius = ta.getDimensionPixelSize(R.styleable.CardSlideNewsPointsView_pointCornerRadius,
            resources.getDimensionPixelSize(R.dimen.DIMEN_3DP))
        pointSize = ta.getDimensionPixelSize(R.styleable.CardSlideNewsPointsView_pointDiameter,
            resources.getDimensionPixelSize(R.dimen.DIMEN_5DP))
        selectedColor = ta.getColor(R.styleable.CardSlideNewsPointsView_pointSelectedColor,
            ActivityUtils.getThemeColor(context))
        pointSpace = ta.getDimensionPixelSize(R.styleable.CardSlideNewsPointsView_pointSpacing,
            resources.getDimensionPixelSize(R.dimen.DIMEN_5DP))
        selectedPointSize = ta.getDimensionPixelSize(R.styleable.CardSlideNewsPointsView_selectedPointSize, pointSize)
        selectedPointWidth = ta.getDimensionPixelSize(R.styleable.CardSlideNewsPointsView_selectedPointWidth,
            resources.getDimensionPixelSize(R.dimen.DIMEN_12DP))
        unselectedColor = ta.getColor(R.styleable.CardSlideNewsPointsView_unselectedPointColor,
            ContextCompat.getColor(context, R.color.color_d8d8d8))
        ta.recycle()
    }

    open fun createPointView(): View {
        val point = View(context)
        // A new point is a square pointSize box with no background; it gets its look from the
        // first onPageChanged.
        point.layoutParams = LayoutParams(pointSize, pointSize)
        return point
    }

    open fun setSelectorView(selector: View?) {
        if (selector == null) {
            return
        }
        selector.background = ShapeUtils.createRectangleGradientDrawable(pointRadius.toFloat(), selectedColor)
        val layoutParams = LayoutParams(selectedPointWidth, pointSize)
        // Every point, the last one included, gets pointSpace on its right. With the defaults and
        // 5 items, four 5dp dots, one 12dp bar and five 5dp gaps make 57dp.
        layoutParams.setMargins(0, 0, pointSpace, 0)
        selector.layoutParams = layoutParams
    }

    open fun setUnSelectorView(unSelector: View?) {
        if (unSelector == null) {
            return
        }
        unSelector.background = ShapeUtils.createCircleGradientDrawable(pointSize, pointSize,
            intArrayOf(unselectedColor, unselectedColor), GradientDrawable.Orientation.LEFT_RIGHT)
        val layoutParams = LayoutParams(pointSize, pointSize)
        layoutParams.setMargins(0, 0, pointSpace, 0)
        unSelector.layoutParams = layoutParams
    }

    /**
     * Makes one point for each item of the pager (which has its adapter) and follows its pages.
     */
    fun setRecyclerViewPager(pager: LoopRecyclerViewPager?) {
        // Unhooking the old pager first stops it from still moving these points after a switch.
        recyclerViewPager?.removeOnPageChangedListener(this)
        recyclerViewPager = pager
        removeAllViews()
        if (pager == null) {
            return
        }
        // actualItemCount is used, so the points match the real items, not the looping copies.
        for (i in 0 until pager.actualItemCount) {
            addView(createPointView())
        }
        pager.addOnPageChangedListener(this)
        // Selects the current point at once instead of waiting for a page change.
        onPageChanged(pager.actualCurrentPosition)
    }

    override fun onPageChanged(position: Int) {
        for (i in 0 until childCount) {
            // A position outside 0 until childCount selects no point and turns every point into a
            // dot.
            if (i == position) setSelectorView(getChildAt(i)) else setUnSelectorView(getChildAt(i))
        }
    }
}
