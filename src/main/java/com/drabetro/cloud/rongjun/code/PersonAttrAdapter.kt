/*
 * Shows PersonAttr entries in a header/footer-capable RecyclerView, inflating one checkbox row per
 * item and leaving binding to PersonAttrHolder.
 */
package com.drabetro.cloud.rongjun.code

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.calnolor.cj_yun.R

class PersonAttrAdapter(context: Context) : BaseRecyclerAdapter<PersonAttr>(context) {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int) : RecyclerViewWithHeaderFooter.BaseViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.rongjun_select_person_attr_item_view, parent, false)
        return PersonAttrHolder(itemView)
    }

    override fun bindItemViewHolder(holder: RecyclerViewWithHeaderFooter.BaseViewHolder?, position: Int) {
        // Only PersonAttrHolder instances are bound; any other holder passed in is left untouched.
        if (holder is PersonAttrHolder) {
            val item = mList[position]
            holder.bind(item)
        }
    }
}
