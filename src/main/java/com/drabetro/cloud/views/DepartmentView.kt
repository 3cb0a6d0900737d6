/*
 * Rebuilds its rows on each bindData: one padded TextView per item of the department, in list
 * order.
 */
package com.drabetro.cloud.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.entities.NewItem

/**
 * Body of the department block: the chosen department's items, one title a row; a tap opens the
 * item's page.
 */
class DepartmentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }

    fun bindData(department: NewItem.DepartmentType?) {
        // Cleared first, so a null department or a null item list leaves the block empty.
        removeAllViews()
        val padding = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP)
        department?.items?.forEach { item ->
            addView(TextView(context).apply {
                text = item.title
                setPadding(padding, padding, padding, padding)
                // Opens the item of this row, which the lambda captures.
                setOnClickListener { ActivityUtils.startNewsDetailActivity(context, item) }
            })
        }
    }
}
