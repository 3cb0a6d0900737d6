/*
 * Binds one news item to a row that must be a TextView, marking new or hot items with a leading
 * tag character that is then covered by an icon span. New takes precedence over hot in both the
 * tag choice and the later span and background choice, so the two branches must keep the same
 * order. Text, font and a rounded background tinted by that choice are applied on each bind. A
 * click opens the news detail screen for the bound item.
 */
package com.drabetro.cloud.cjy.home.views.hots

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.entities.NewItem
import com.zt.player.R

import app.adapter.BaseListAdapter2.BaseViewHolder
import app.adapter.BaseListAdapter2.OnItemClickListener
import com.drabetro.cloud.widget.DrawableSpan
import app.share.FontUtils

class HotNewsViewHolder(
    itemView: View,
    onItemClickListener: OnItemClickListener?
) :
    BaseViewHolder(itemView, onItemClickListener) {
    private val context: Context = itemView.context
    fun bindData(item: NewItem) {
        // If the row is not a TextView, the method returns before setting text or a click
        // listener, so the view keeps whatever an earlier bind left on it.
        if (itemView !is TextView) {
            return
        }
        val tag: String = if (item.isIs_new_content) {
            "新"
        } else if (item.isIs_hot_content) {
            "热"
        } else {
            ""
        }
        val text: String
        // Two spaces separate the tag from the title, so index 0 holds only the tag; for a new
        // item titled "Flood", the span over 0..1 covers the tag and not the title.
        text = if (tag.isNotEmpty()) {
            "$tag  ${item.title}"
        } else {
            item.title
        }
        val spannableString = SpannableString(text)
        // Both icons are loaded and squared to DIMEN_13DP pixels on every bind, even though at
        // most one of them is used.
        val drawableSize = context.resources.getDimensionPixelSize(R.dimen.DIMEN_13DP)
        val newIcon = ContextCompat.getDrawable(context, com.calnolor.cj_yun.R.drawable.hots_new_icon)
        newIcon?.setBounds(0, 0, drawableSize, drawableSize)
        val newTag = DrawableSpan(newIcon)
        val hotIcon = ContextCompat.getDrawable(context, com.calnolor.cj_yun.R.drawable.hots_hot_icon)
        hotIcon?.setBounds(0, 0, drawableSize, drawableSize)
        val hotTag = DrawableSpan(hotIcon)
        val background: Int
        // The leading tag character is drawn as the matching icon
        if (item.isIs_new_content) {
            // The range 0..1 is right only because the tag was added under this same condition; a
            // plain item has no tag, so no span is set there.
            spannableString.setSpan(newTag, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            background = ContextCompat.getColor(context, com.calnolor.cj_yun.R.color.color_FFF9F0)
        } else if (item.isIs_hot_content) {
            spannableString.setSpan(hotTag, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            background = ContextCompat.getColor(context, com.calnolor.cj_yun.R.color.color_FFF1F1)
        } else {
            background = ContextCompat.getColor(context, com.calnolor.cj_yun.R.color.color_f7f7f7)
        }
        (itemView as TextView).text = spannableString
        (itemView as TextView).typeface = FontUtils.getTypeface(context)
        val radius = context.resources.getDimensionPixelSize(R.dimen.DIMEN_12DP)
        (itemView as TextView).background =
            ShapeUtils.createRectangleGradientDrawable(radius, background)
        // The listener captures this item, so a recycled holder opens whatever item it was bound
        // to last.
        itemView.setOnClickListener { v -> openNewsDetail(this, item, v) }
    }

    companion object {
        private fun openNewsDetail(holder: HotNewsViewHolder, item: NewItem, v: View) {
            ActivityUtils.startNewsDetailActivity(holder.context, item)
        }
    }
}
