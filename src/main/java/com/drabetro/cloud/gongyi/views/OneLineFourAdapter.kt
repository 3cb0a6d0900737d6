/*
 * Fills a four-column icon grid, one NewItem per cell. Each cell view is inflated once and its
 * ViewHolder kept in the view's tag. On every bind the cell is sized to a quarter of the screen
 * width and given the item's icon, icon color and name. How the name wraps depends on whether the
 * careful version is on.
 */
package com.drabetro.cloud.gongyi.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.adapter.BaseListAdapter
import com.drabetro.cloud.base.AppData
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.utils.ImageDisplayUtils
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.cloud.views.SmartLineFeedTextView
import com.calnolor.cj_yun.R

class OneLineFourAdapter : BaseListAdapter<NewItem>() {

    override fun getExView(i: Int, convertView: View?, parent: ViewGroup?): View? {
        val viewHolder: ViewHolder
        var view = convertView

        if (view == null) {
            view = LayoutInflater.from(parent?.context).inflate(R.layout.item_one_line_four, parent, false)!!
            viewHolder = ViewHolder(view)
            view.tag = viewHolder
        } else {
            viewHolder = view.tag as ViewHolder
        }
        // The width is recomputed on every bind, so recycled views are resized too; for example, a
        // 1080 px wide screen gives 270 px per cell.
        val width = ScreenUtils.getScreenWidth(parent?.context) / 4

        // Existing layout params are reused so only their width changes; WRAP_CONTENT height
        // applies only when the view has no params yet.
        val layoutParams = view.layoutParams ?: ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)

        layoutParams.width = width
        view.layoutParams = layoutParams

        val newItem = mList[i]
        ImageDisplayUtils.displayIcon(newItem.icon, viewHolder.iconView, newItem.iconcolor)
        viewHolder.nameView.text = newItem.name
        val isCarefulVersion = AppData.getInstance().getIsCarefulVersion(mContext)
        // 关怀版每行最多2个字,普通版每行最多7个字
        viewHolder.nameView.setMaxCharsPerLine(if (isCarefulVersion) 2 else 7)

        return view
    }

    class ViewHolder(view: View) {

        val iconView: ImageView = view.findViewById(R.id.iv_icon)
        val nameView: SmartLineFeedTextView = view.findViewById<View>(R.id.tv_icon_name) as SmartLineFeedTextView
    }
}
