/*
 * Shows a horizontal row of equal-width text tabs, one per department of a NewItem, with one tab
 * highlighted. bindItems rebuilds the tabs and resets the selection to the first tab. A click
 * restyles every tab and reports the new index through onTabClickListener. The theme colour and
 * corner radius are read lazily on the first styling pass and then reused.
 */
package com.drabetro.cloud.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.entities.NewItem

/**
 * 部门指示器View
 *
 */

class DepartmentIndicatorView @JvmOverloads constructor(
    var mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener {

    var currentItem: Int = 0
    private val themeColorLazy = lazy {
        ActivityUtils.getThemeColor(mContext)
    }
    private val radiusLazy = lazy {
        resources.getDimension(com.zt.player.R.dimen.DIMEN_10DP)
    }
    private val themeColor: Int by themeColorLazy
    private val radius: Float by radiusLazy
    var onTabClickListener: OnTabClickListener? = null

    init {
        orientation = HORIZONTAL
    }

    private fun updateTabStyle(index: Int, isSelected: Boolean) {
        val tv = getChildAt(index) as TextView
        if (isSelected) {
            tv.setTextColor(Color.WHITE)
            tv.background = ShapeUtils.createRectangleGradientDrawable(radius, themeColor)
        } else {
            tv.setTextColor(themeColor)
            tv.setBackgroundColor(Color.WHITE)
        }
    }

    /**
     * Restyles every child, not just the old and new tabs, so each child must be a TextView as
     * added by bindItems.
     */
    private fun refreshTabStyles() {
        for (i in 0 until childCount) {
            updateTabStyle(i, i == currentItem)
        }
    }

    fun bindItems(item: NewItem?) {
        val departments = item?.departmentTypes
        // A single department needs no switcher, so the row hides for a null, empty or one-element
        // list. For example, size 1 hides the row and size 3 shows three tabs.
        if (departments.isNullOrEmpty() || departments.size <= 1) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        // Selection resets to the first tab on every rebind. The listener is not called here, so
        // the owner must show department 0 itself.
        currentItem = 0

        removeAllViews()
        departments.indices.forEach { index ->
            val textView = TextView(mContext).apply {
                text = departments[index].name
                gravity = Gravity.CENTER
                setOnClickListener(this@DepartmentIndicatorView)
                // The tag carries the tab's index, which onClick reads back.
                tag = index
            }
            val param = LayoutParams(0, LayoutParams.MATCH_PARENT).apply {
                weight = 1f
            }
            addView(textView, param)
        }
        refreshTabStyles()
    }

    override fun onClick(v: View) {
        val index = v.tag as Int
        // Re-tapping the selected tab neither restyles nor notifies. For example, with three tabs
        // and tab 0 selected, tapping tab 2 sets currentItem to 2 and calls onTabSelected(2).
        if (index == currentItem) return

        currentItem = index
        refreshTabStyles()

        onTabClickListener?.onTabSelected(index)
    }


    /**
     * 选中回调
     */
    fun interface OnTabClickListener {
        fun onTabSelected(position: Int)
    }
}
