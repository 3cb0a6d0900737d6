/*
 * Binds NewItem entries into HomeSlideViewHolder rows: a title in the app typeface, a thumbnail
 * image and an optional account row with a name and an avatar.
 */
package com.drabetro.cloud.cjy.home

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.utils.glide.GlideHelper
import com.calnolor.cj_yun.R
import app.adapter.BaseListAdapter2
import app.share.FontUtils

class HomeSlideAdapter : BaseListAdapter2<NewItem>() {
    fun setSlideEnabled(enabled: Boolean) {}
    override fun onBindViewHolder(holder: BaseListAdapter2.BaseViewHolder, position: Int) {
        // A null item returns early, so that holder keeps whatever it showed before.
        val item = items[position] ?: return
        if (holder is HomeSlideViewHolder) {
            holder.getTitle().setTypeface(FontUtils.getTypeface(context))
            holder.getTitle().setText(item.title)
            GlideHelper.with(context).loadImage(item.thumb, holder.getImage(),
                ImageOptionsUtils.getGlideOptions(15))
            val accountId = item.account_id
            // The account row appears only for a non-empty id that is not "0". For example, an id
            // of "0" hides the row.
            if (accountId != null && !TextUtils.isEmpty(accountId) && !(accountId == "0")) {
                holder.getAccountLayout().visibility = View.VISIBLE
                holder.getAccount().setText(item.account_name)
                GlideHelper.with(context).loadImage(item.account_avatar,
                    holder.getAvatar(), ImageOptionsUtils.getGlideOptions(16))
            } else {
                holder.getAccountLayout().visibility = View.GONE
            }
        }
    }

    /**
     * The item is inflated without attaching it to the parent, and the adapter's click listener is
     * passed on to the holder.
     */
    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseListAdapter2.BaseViewHolder {
        val view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.cjy_home_slide_view_item, parent, false)
        return HomeSlideViewHolder(view, clickListener)
    }
}
