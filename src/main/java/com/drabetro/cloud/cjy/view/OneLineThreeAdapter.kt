/*
 * Adapter that fills each cell with an item's icon and name, and sizes every cell to a third of
 * the screen width and a fixed 120dp height. Cells are recycled through a ViewHolder kept in the
 * view's tag, so the child views are looked up only when a cell is first inflated.
 */
package com.drabetro.cloud.cjy.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.adapter.BaseListAdapter
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.cloud.utils.glide.GlideHelper
import com.calnolor.cj_yun.R

class OneLineThreeAdapter : BaseListAdapter<NewItem>() {

    override fun getExView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewHolder: OneLineThreeAdapter.ViewHolder
        val cView: View
        // A null convertView means there is no recycled cell, so one is inflated and its holder
        // cached; otherwise the tag must hold this adapter's ViewHolder.
        if (convertView == null) {
            cView = LayoutInflater.from(parent?.context)
                .inflate(R.layout.cjy_view_one_line_three_item_layout, parent, false)
            viewHolder = ViewHolder(cView)
            cView.tag = viewHolder
        } else {
            cView = convertView
            viewHolder = convertView.tag as OneLineThreeAdapter.ViewHolder
        }
        // Integer division, so a 1080-pixel screen gives 360-pixel cells; with a null parent the
        // height falls back to 0.
        val width: Int = ScreenUtils.getScreenWidth(parent?.context) / 3
        val height =
            parent?.context?.resources?.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_120DP) ?: 0
        // Existing params are reused, but their size is overwritten on every bind, so recycled
        // cells never keep a stale size.
        val params = cView.layoutParams ?: ViewGroup.LayoutParams(width, height)
        params.width = width
        params.height = height
        cView.layoutParams = params
        val item = mList[position]
        GlideHelper.getInstance(mContext).loadImage(item.icon, viewHolder.imageView, item.iconcolor)
        viewHolder.textView.text = item.name
        return cView
    }

    internal class ViewHolder(view: View) {
        val imageView = view.findViewById<ImageView>(R.id.imageView)
        val textView = view.findViewById<TextView>(R.id.textView)
    }
}
