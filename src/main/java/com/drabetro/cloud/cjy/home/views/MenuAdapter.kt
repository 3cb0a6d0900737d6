/*
 * Builds the cells for a menu of NewItem entries and reuses each cell's ViewHolder through the
 * view tag. The value set with setIconType picks one of two looks. Type "2" hides the text and
 * shows only a full-width image one fifth of the screen width tall. Any other value shows the item
 * name with a colored icon.
 */
package com.drabetro.cloud.cjy.home.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.adapter.BaseListAdapter
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.utils.ImageDisplayUtils
import com.drabetro.cloud.utils.ScreenUtils
import com.calnolor.cj_yun.R

class MenuAdapter : BaseListAdapter<NewItem>() {
    /**
     * Empty by default, which selects the name-and-icon branch.
     */
    private var iconType: String = ""
    fun setIconType(iconType: String) {
        this.iconType = iconType
    }

    override fun getExView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        var mView = convertView
        var holder: ViewHolder? = null

        // New cells store their holder in the tag, and recycled cells read it back, so every
        // convertView passed in must have been created by this method.
        if (mView == null) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.cjy_cjh_menus_item_view, parent, false)
            holder = ViewHolder(mView)
            mView.tag = holder
        } else {
            holder = mView.tag as ViewHolder
        }
        val item = mList[position] as NewItem
        if (iconType == "2") {
            val margin = mContext.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP)
            // This pads the parent list, not the cell, and repeats on every bind in this branch.
            parent?.setPadding(margin, 0, margin, 0)
            val imgViewParams = holder.imageView!!.layoutParams
            val width = ScreenUtils.getScreenWidth(mContext)
            // Example: on a 1080 px wide screen the image is 216 px tall.
            val height = width / 5
            imgViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            imgViewParams.height = height
            holder.imageView!!.layoutParams = imgViewParams
            holder.textView!!.visibility = View.GONE
            ImageDisplayUtils.displayImage(
                item.icon,
                holder.imageView,
                ImageOptionsUtils.getListOptions(4)
            )
        } else {
            holder.textView?.text = item.name
            // The item's iconcolor is passed along with the icon URL, unlike the type "2" branch.
            ImageDisplayUtils.displayImageWithColor(
                item.icon, holder.imageView, item.iconcolor,
                ImageOptionsUtils.getOptions(R.drawable.default_square_thumb)
            )
        }

        return mView!!
    }

    class ViewHolder(view: View) {
        val textView: TextView?
        val imageView: ImageView?

        init {
            textView = view.findViewById(R.id.textView)
            imageView = view.findViewById(R.id.imageView)
        }
    }
}
