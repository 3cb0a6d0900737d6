/*
 * Supplies the carousel pages for ListSlideNewsView, where each page is a full-size ImageView
 * filled with an item's thumbnail. The click listener is stored in this adapter and handed to each
 * SlideImageHolder as it is created. Each holder therefore receives the listener held at the
 * moment the holder is made.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.adapter.BaseListAdapter2
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.utils.glide.GlideHelper

class SlideNewsAdapter(context: Context) : BaseListAdapter2<NewItem>() {
    /**
     * Overrides the base class setter and keeps its own copy, which is read only in
     * onCreateViewHolder.
     */
    private var listener: BaseListAdapter2.OnItemClickListener? = null
    override fun setOnItemClickListener(listener: BaseListAdapter2.OnItemClickListener) {
        this.listener = listener
    }

    public override fun onBindViewHolder(holder: BaseListAdapter2.BaseViewHolder, pos: Int) {
        // Only SlideImageHolder instances get an image; other holder types are left unbound.
        if (holder is SlideImageHolder) {
            val item = items[pos]
            GlideHelper.with(context)
                .loadImage(
                    item.thumb, holder.itemView,
                    ImageOptionsUtils.getGlideOptions(15)
                )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseListAdapter2.BaseViewHolder {
        val imageView = ImageView(context)
        // FIT_XY stretches the thumbnail to fill the page without keeping its aspect ratio.
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return SlideImageHolder(imageView, listener)
    }

    class SlideImageHolder(view: View, listener: BaseListAdapter2.OnItemClickListener?) :
        BaseListAdapter2.BaseViewHolder(view, listener)
}
