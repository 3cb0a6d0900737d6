/*
 * Adapter for a two-column grid that shows only each item's image, sized so that two images and
 * three gaps fill the screen width. An icon type of "1" selects 10dp gaps and a transparent cell
 * background; any other value selects 15dp gaps. The type is read on every getExView call. Cells
 * are recycled through a ViewHolder kept in the view tag.
 */
package com.drabetro.cloud.cjy.view

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.adapter.BaseListAdapter
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.cloud.utils.glide.GlideHelper
import com.calnolor.cj_yun.R

class OneLineTwoAdapter : BaseListAdapter<NewItem>() {
    /**
     * Empty by default, which selects the 15dp branch in getExView.
     */
    private var iconType = ""

    fun setIconType(iconType: String) {
        this.iconType = iconType
    }

    override fun getExView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val context = parent?.context
        val viewHolder: OneLineTwoAdapter.ViewHolder
        val cView: View
        if (convertView == null) {
            cView = LayoutInflater.from(context)
                .inflate(R.layout.cjy_view_one_line_two_item_layout, parent, false)
            viewHolder = ViewHolder(cView)
            cView.tag = viewHolder
        } else {
            cView = convertView
            viewHolder = convertView.tag as OneLineTwoAdapter.ViewHolder
        }

        // The cast requires the image's parent in the item layout to be a LinearLayout; the same
        // params object is edited and then reassigned below.
        val params = viewHolder.imageView.layoutParams as LinearLayout.LayoutParams
        var spacing = 0
        val width: Int
        val height: Int
        if (this.iconType == "1") {
            spacing = context?.resources?.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP) ?: 0
            cView.setBackgroundColor(Color.TRANSPARENT)
            // For example, a 1080-pixel screen with 30-pixel spacing gives (1080 - 90) / 2 = 495
            // pixels wide and 495 / 3 = 165 pixels high, a 3:1 image.
            width = (ScreenUtils.getScreenWidth(context) - (spacing * 3)) / 2
            height = width / 3
        } else {
            spacing = context?.resources?.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP) ?: 0
            width = (ScreenUtils.getScreenWidth(context) - (spacing * 3)) / 2
            height = width / 3
        }
        params.width = width
        params.height = height
        // The first column gets the full spacing, the others half of it
        if (position % 2 == 0) {
            params.marginStart = spacing
        } else {
            params.marginStart = spacing / 2
        }

        viewHolder.imageView.layoutParams = params
        val item = mList[position]
        GlideHelper.getInstance(mContext).loadImageWithOptions(
            mList[position].icon, viewHolder.imageView, item.iconcolor,
            ImageOptionsUtils.getGlideOptions(15)
        )

        return cView
    }

    internal class ViewHolder(view: View) {
        val imageView = view.findViewById<ImageView>(R.id.imageView)
        private val container = view.findViewById<LinearLayout>(R.id.container)
    }
}
