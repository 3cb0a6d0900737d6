/*
 * Shows a horizontally scrolling strip of text tabs, styled by XML attributes. setTabs inflates
 * one item per string into layoutView but selects none, so callers follow it with setCurrentItem.
 * setCurrentItem restyles every tab, sets indicator visibility when type is 1, and posts a scroll
 * that centers the selected tab. A tap calls setCurrentItem and then the onTabChanged callback.
 * readAttributes runs only when attrs is non-null, so a view created in code keeps zero sizes and
 * colors until they are set.
 */
package com.drabetro.cloud.cjy.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.share.FontUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.TemplateManager
import com.calnolor.cj_yun.R
import kotlinx.android.synthetic.main.horizontal_tab_item_view.view.*
import kotlinx.android.synthetic.main.horizontal_tab_view.view.*

class HorizontalTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    HorizontalScrollView(context, attrs, defStyleAttr) {

    // When type is 1 the bottom line shows only under the selected tab; other values leave line
    // visibility as inflated.
    var type = 0
    // Text sizes are stored as plain ints and applied in dip units.
    var selectTextSize = 0
    var selectTextColor = 0
    var unSelectTextSize = 0
    var unSelectTextColor = 0
    var indicatorStartColor = 0
    var indicatorEndColor = 0
    var selectTextStyle = 0
    var bottomLineHeight = 0
    var bottomLineRadius = 0
    var bottomLineMarginLeft = 0
    var bottomLineMarginRight = 0

    // Set by setTabs; a null lineColor gives 0, which is a fully transparent color int.
    var bottomLineColor = 0

    // Holds the centering scroll that is still pending, so a newer selection can cancel the older
    // one before it runs.
    private var scrollRunnable: Runnable? = null


    init {
        LayoutInflater.from(context).inflate(R.layout.horizontal_tab_view, this)
        readAttributes(attrs)
    }


    private fun scrollToTab(position: Int) {
        val child = layoutView.getChildAt(position)
        scrollRunnable?.let {
            removeCallbacks(it)
        }
        // Posting waits until after the next layout pass, so a freshly added child has a measured
        // left and width.
        scrollRunnable = Runnable { centerTab(child, this) }
        post(scrollRunnable)
    }

    private fun centerTab(tabView: View, owner: HorizontalTabView) {
        // Example: strip width 1000, tab left 1500, tab width 200 scrolls to 1500 - (1000 - 200) /
        // 2 = 1100, which puts the tab's center at the strip's center.
        owner.smoothScrollTo(tabView.left - (owner.width - tabView.width) / 2, 0)
        // Cleared once it has run, so scrollToTab has nothing left to remove.
        owner.scrollRunnable = null
    }

    private fun createTabView(position: Int, tabStr: String): View {
        val tabView = LayoutInflater.from(context).inflate(R.layout.horizontal_tab_item_view, null)
        tabView.setPadding(resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP), 0, resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP), 0)
        val textView = tabView.textView
        textView.typeface = FontUtils.getTypeface(context)
        // Every tab starts in the unselected style; setCurrentItem applies the selected style
        // afterwards.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, unSelectTextSize.toFloat())
        textView.setTextColor(unSelectTextColor)
        textView.text = tabStr
        val line = tabView.bottomLineView
        val bgDrawable = line.background as GradientDrawable
        line.minimumWidth = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP)
        bgDrawable.setColor(bottomLineColor)
        line.background = bgDrawable
        // The position is captured when the tab is created, so it matches the tab's index in the
        // list passed to setTabs.
        tabView.setOnClickListener { onTabClick(this, position, it) }
        return tabView
    }

    private var onTabChanged: ((Int) -> Unit)? = null

    private fun onTabClick(tabView: HorizontalTabView, position: Int, view: View) {
        tabView.setCurrentItem(position)
        onTabChanged?.invoke(position)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }
        // Attributes are read by raw index, so each index must match the attribute's position in
        // the HorizontalTabView styleable. Defaults are 20 for the selected size and 18 for the
        // unselected size.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalTabView)
        type = typedArray.getInt(0, 0)
        selectTextSize = typedArray.getInt(8, 20)
        selectTextColor = typedArray.getColor(7, ActivityUtils.getThemeColor(context))
        unSelectTextSize = typedArray.getInt(11, 18)
        unSelectTextColor = typedArray.getColor(10, ContextCompat.getColor(context, R.color.color_636363))
        // The gradient array must contain at least two colors for the two indicator defaults.
        val gradientThemeColor = TemplateManager.getGradientThemeColor(context)
        indicatorStartColor = typedArray.getColor(6, gradientThemeColor[0])
        indicatorEndColor = typedArray.getColor(1, gradientThemeColor[1])
        selectTextStyle = typedArray.getInt(9, 0)
        bottomLineHeight = typedArray.getDimensionPixelSize(2, resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_2DP))
        bottomLineRadius = typedArray.getDimensionPixelSize(5, resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1D5P))
        bottomLineMarginLeft = typedArray.getDimensionPixelSize(3, 0)
        bottomLineMarginRight = typedArray.getDimensionPixelSize(4, 0)
        // Recycled after the last read; the TypedArray must not be used after this.
        typedArray.recycle()
    }

    private fun setBottomLineStyle(line: View?) {
        if (line == null) {
            return
        }
        // Once setCurrentItem runs, this color always becomes the theme color, replacing the
        // bottomLineColor set in createTabView.
        val bgDrawable = line.background as GradientDrawable
        bgDrawable.cornerRadius = bottomLineRadius.toFloat()
        bgDrawable.setColor(ActivityUtils.getThemeColor(context))
        // The cast requires the line's parent in the item layout to be a RelativeLayout.
        val layoutParams: RelativeLayout.LayoutParams = line.layoutParams as RelativeLayout.LayoutParams
        layoutParams.leftMargin = bottomLineMarginLeft
        layoutParams.rightMargin = bottomLineMarginRight
        layoutParams.height = bottomLineHeight
        line.layoutParams = layoutParams
    }

    fun setTabs(tabs: List<String>?, lineColor: Int?) {
        // A null or empty list hides the whole strip and returns before removeAllViews, so the old
        // tabs stay in layoutView.
        if (tabs == null || tabs.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        bottomLineColor = lineColor ?: 0
        // Tabs are rebuilt from scratch on every call.
        layoutView.removeAllViews()

        tabs.forEachIndexed { index, s ->
            val tabView = createTabView(index, s)
            layoutView.addView(tabView)
        }
    }

    fun setCurrentItem(position: Int) {
        val childCount = layoutView.childCount
        // A position outside 0 until childCount matches no tab, so all tabs are shown unselected
        // and no scroll is posted.
        for (index in 0 until childCount) {
            val tabView = layoutView.getChildAt(index)
            val textView = tabView.textView
            val line = tabView.bottomLineView
            setBottomLineStyle(line)
            if (index == position) {
                textView.setTextColor(selectTextColor)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectTextSize.toFloat())
                if (type == 1) {
                    line.visibility = View.VISIBLE
                }
                // Each call cancels any centering scroll that is still pending and posts a new
                // one.
                scrollToTab(position)
            } else {
                textView.setTextColor(unSelectTextColor)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, unSelectTextSize.toFloat())
                if (type == 1) {
                    line.visibility = View.INVISIBLE
                }
            }
        }
    }

    fun setOnTabChangedListener(onTabChanged: ((Int) -> Unit)?) {
        this.onTabChanged = onTabChanged
    }
}
