/*
 * Shows Unit items in a RecyclerBaseAdapter list, with one row per unit holding its name and a
 * check icon. Binding reads each row from the base class's mList, so the icon follows the check
 * flag that SelectUnitActivity changes on taps.
 */
package com.drabetro.cloud.cjy.task.learn

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.calnolor.cj_yun.R

class UnitAdapter(context: Context) : com.cmstopcloud.librarys.views.refresh.RecyclerBaseAdapter<com.drabetro.cloud.cjy.task.learn.Unit>(context) {
    override fun onCreateItemViewHolder(parent: ViewGroup,
        viewType: Int): RecyclerViewWithHeaderFooter.BaseViewHolder {
        return UnitAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(
            R.layout.task_select_unit_item_view, parent, false))
    }

    /**
     * A holder of any other type is left unbound.
     */
    override fun onBindItemViewHolder(holder: RecyclerViewWithHeaderFooter.BaseViewHolder?, position: Int) {
        if (holder is ViewHolder) {
            holder.bind(mList[position])
        }
    }

    class ViewHolder(itemView: View) : RecyclerViewWithHeaderFooter.BaseViewHolder(itemView) {
        private var nameText: TextView = itemView.findViewById(R.id.textView)
        private var checkIcon: ImageView = itemView.findViewById(androidx.core.R.id.icon)

        fun bind(unitData: com.drabetro.cloud.cjy.task.learn.Unit) {
            nameText.text = unitData.name
            // GONE is used rather than INVISIBLE, so an unchecked row keeps no space for the icon.
            checkIcon.visibility = if (unitData.check) View.VISIBLE else View.GONE
        }
    }
}
