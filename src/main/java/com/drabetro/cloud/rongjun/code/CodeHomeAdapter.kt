/*
 * Binds NewItem entries into grid cells, reusing each inflated cell through a ViewHolder kept in
 * the view's tag. getExView inflates the layout only for a new cell and otherwise takes the holder
 * from the tag. It then hands the item at that position to bindItem. bindItem sets the title and
 * chooses the image: the remote thumb if present, the default square image otherwise, and a
 * positive drawable id overrides both.
 */
package com.drabetro.cloud.rongjun.code

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.adapter.BaseListAdapter
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.utils.ImageDisplayUtils
import com.calnolor.cj_yun.R

class CodeHomeAdapter : BaseListAdapter<NewItem>() {

    override fun getExView(position: Int, view: View?, parent: ViewGroup?): View {
        val convertView: View
        val viewHolder: ViewHolder
        // A recycled view already carries its holder in its tag, so inflation and the findViewById
        // lookups happen once per cell, not on every bind.
        if (view == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.rongjun_code_home_item_view, null)
            viewHolder = ViewHolder(convertView)
            convertView.tag = viewHolder
        } else {
            convertView = view
            viewHolder = view.tag as ViewHolder
        }
        val item = mList[position]
        viewHolder.bindItem(item)
        return convertView
    }

    class ViewHolder(itemView: View) {
        private val thumbImage: ImageView
        private val titleText: TextView

        init {
            thumbImage = itemView.findViewById(R.id.imageView)
            titleText = itemView.findViewById(R.id.textView)
        }

        /**
         * Every branch writes the image, so a recycled cell never keeps the previous item's
         * picture.
         */
        fun bindItem(item: NewItem) {
            titleText.text = item.title
            // An empty thumb shows the default image unless a drawable id is set below.
            if (!TextUtils.isEmpty(item.getThumb())) {
                ImageDisplayUtils.displayImage(
                    item.getThumb(),
                    thumbImage,
                    ImageOptionsUtils.getListOptions(R.drawable.default_square_thumb)
                )
            } else {
                thumbImage.setImageResource(R.drawable.default_square_thumb)
            }
            // A local drawable takes precedence over the remote thumb
            if (item.getDrawableId() > 0) {
                thumbImage.setImageResource(item.getDrawableId())
            }
        }
    }
}
