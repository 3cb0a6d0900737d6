/*
 * Adapts a list of NewItem to an endless run of plain centred TextViews, mapping each position
 * back onto the list with position % items.size in both getItemId and onBindViewHolder. setItems
 * stores the list and delays notifyDataSetChanged by 500 ms through a Handler bound to the
 * creating thread's looper.
 */
package com.drabetro.cloud.cjy.home.views.hots

import android.content.Context
import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.adapter.BaseListAdapter2
import com.drabetro.cloud.entities.NewItem
import com.zt.player.R

class HotsAdapter : BaseListAdapter2<NewItem>() {
    private var listener: OnItemClickListener? = null
    private val handler = Handler()
    // Endless list: positions wrap around the items
    override fun getItemCount(): Int {
        // Positions wrap: position 7 with 3 items shows items[1]. No items give no positions.
        return if (items.isEmpty()) 0 else Int.MAX_VALUE
    }

    override fun getItemId(position: Int): Long {
        // Positions showing the same item share an id: with 3 items, positions 1 and 4 both get id
        // 1.
        return if (items == null || items.isEmpty()) 0 else (position % items.size).toLong()
    }

    override fun setItems(mContext: Context, newItems: List<NewItem?>?) {
        context = mContext
        // A null list keeps the current items and schedules no refresh.
        if (newItems == null) return
        items = newItems
        handler.postDelayed({ notifyDataSetChanged() }, 500)
    }

    override fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {
        val tv = TextView(context)
        tv.gravity = Gravity.CENTER
        val padding = context.resources.getDimensionPixelSize(R.dimen.DIMEN_10DP)
        // Vertical padding is half the horizontal padding.
        tv.setPadding(padding, padding / 2, padding, padding / 2)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        tv.setTextColor(ContextCompat.getColor(context, com.calnolor.cj_yun.R.color.color_2b2b2b))
        return HotNewsViewHolder(tv, listener)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is HotNewsViewHolder) {
            val mNewItem: NewItem = items[position % items.size]
            holder.bindData(mNewItem)
        }
    }
}
