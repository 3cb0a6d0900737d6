/*
 * Keeps a row's checkbox and its PersonAttr's selected flag in step: bind copies the flag and
 * title into the checkbox, and user toggles write back to the flag.
 */
package com.drabetro.cloud.rongjun.code

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.calnolor.cj_yun.R

class PersonAttrHolder(itemView: View) : RecyclerViewWithHeaderFooter.BaseViewHolder(itemView) {

    private val checkBox : CheckBox = itemView.findViewById(R.id.checkBox)

    private fun applySelected(attr: PersonAttr, compoundButton: CompoundButton, isChecked: Boolean) {
        attr.selected = isChecked
    }

    fun bind(attr: PersonAttr) {
        // The listener is cleared first, so setting isChecked on a recycled row doesn't write that
        // value into the previously bound attr.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = attr.selected
        checkBox.text = attr.title
        checkBox.setOnCheckedChangeListener { compoundButton, isChecked -> applySelected(attr, compoundButton, isChecked) }
    }

}
