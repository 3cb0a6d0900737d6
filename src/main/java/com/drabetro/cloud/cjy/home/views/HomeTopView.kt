/*
 * Renders one pinned-style row of the home list. The constructor inflates the layout and styles
 * the tag and padding once, and bindItem then fills the title and toggles the tag and divider for
 * each NewItem, so one view can be rebound to many items.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.entities.NewItem
import com.calnolor.cj_yun.R

class HomeTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        orientation = VERTICAL
        inflate(context, R.layout.cjy_home_top_view, this)
        findViewById<TextView>(R.id.tagView).background = ShapeUtils.createRectangleGradientDrawableWithBorder(
            0f,
            ContextCompat.getColor(context, R.color.color_f7423c),
            0,
            resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP)
        )
        // With the 15dp and 5dp resources, the inner layout gets 15dp on each side, 10dp on top
        // and 5dp at the bottom, since the top uses twice the vertical value.
        val horizontalPadding = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP)
        val verticalPadding = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP)
        findViewById<LinearLayout>(R.id.layout)
            .setPadding(horizontalPadding, verticalPadding * 2, horizontalPadding, verticalPadding)
        setBackgroundColor(Color.WHITE)
    }

    fun bindItem(newItem: NewItem){
        findViewById<TextView>(R.id.titleView).text = newItem.title
        findViewById<View>(R.id.bottomLineView).visibility = if(newItem.isBottomVisible) VISIBLE else GONE
        // INVISIBLE rather than GONE keeps the tag's space in the layout whenever ontop is
        // anything but 1.
        findViewById<TextView>(R.id.tagView).visibility = if(newItem.ontop == 1) VISIBLE else INVISIBLE
    }
}
