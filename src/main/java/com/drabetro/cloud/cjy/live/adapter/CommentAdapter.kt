/*
 * Shows live-room comments in a header/footer-aware recycler list, using a light or dark look that
 * is fixed when the adapter is built. Each row binds an avatar, nickname, date and a styled body.
 * A reply is prefixed with a coloured "@name", and a pinned comment gets an icon drawn over a
 * leading "* " placeholder. Featured comments reveal an extra marker view. The theme flag passes
 * from the adapter into every bind call, and the pin-icon extension reads the adapter's context,
 * so the holder is an inner class.
 */
package com.drabetro.cloud.cjy.live.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.cjy.live.entity.LiveComment
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.nostra13.universalimageloader.core.ImageLoader
import com.calnolor.cj_yun.R
import com.drabetro.cloud.widget.DrawableSpan

/**
 * darkMode stays the same for the adapter's lifetime. It picks the reply-name colour and the row's
 * background and text colours on every bind.
 */
class CommentAdapter @JvmOverloads constructor(context: Context, private val darkMode: Boolean) :
    BaseRecyclerViewAdapter<LiveComment>(context) {

    override fun onBindViewHolder(holder: RecyclerViewWithHeaderFooter.BaseViewHolder?, position: Int) {
        if (holder is CommentViewHolder) {
            holder.bind(item = mList[position], darkMode = darkMode)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerViewWithHeaderFooter.BaseViewHolder? {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.live_shopping_vertical_comment_list_item_view, null)
        return CommentViewHolder(view)
    }

    inner class CommentViewHolder(view: View) : RecyclerViewWithHeaderFooter.BaseViewHolder(view) {
        private val avatarView = itemView.findViewById<ImageView>(R.id.avatarView)
        private val nickNameView = itemView.findViewById<TextView>(R.id.nickNameView)
        private val dateView = itemView.findViewById<TextView>(R.id.dateView)
        private val contentView = itemView.findViewById<TextView>(R.id.contentView)
        private val essenceView = itemView.findViewById<View>(R.id.marrowView)

        fun bind(item: LiveComment, darkMode: Boolean) {
            ImageLoader.getInstance().displayImage(
                item.avatar,
                avatarView,
                ImageOptionsUtils.getOptions(R.drawable.default_square_thumb)
            )
            nickNameView.text = item.name
            dateView.text = item.published_format
            val replyName = item.replied?.name
            // With no reply target the body is the content alone, and a null content becomes empty
            // text. When is_top is 1 the text becomes "* content", and addTopIcon replaces the
            // star with the pin icon.
            val content = if (TextUtils.isEmpty(replyName)) {
                val _content = item.content ?: ""
                if (item.is_top == 1) {
                    SpannableStringBuilder("* $_content").addTopIcon()
                } else {
                    SpannableStringBuilder(_content)
                }
            } else {
                // A reply body is "@name", two spaces, then the content. For reply "Bo" and
                // content "hi" on a pinned comment the text is "* @Bo  hi", and the colour span
                // covers indices 2 to 5.
                val replyContent = "@$replyName" + "  " + (item.content ?: "")
                var spannableStringBuilder = if (item.is_top == 1) {
                    SpannableStringBuilder("* $replyContent").addTopIcon()
                } else {
                    SpannableStringBuilder(replyContent)
                }
                // The "@name" starts after the "* " icon prefix on pinned comments
                val nameStart = if (item.is_top == 1) 2 else 0
                /* 设置字体颜色 */
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            itemView.context, if (darkMode) R.color.color_FFAB11
                            else R.color.color_DF1819
                        )
                    ),
                    nameStart, nameStart + "@$replyName".length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                spannableStringBuilder
            }
            contentView.text = content
            // The marker view is shown only when is_perfect is 1 and is hidden otherwise. This
            // stops a recycled row from keeping the previous item's marker.
            essenceView.visibility = if (item.is_perfect == 1) View.VISIBLE else View.GONE

            // Each branch sets the background and all three text colours, so a reused holder
            // always fully takes on the adapter's theme.
            if (!darkMode) {
                itemView.setBackgroundColor(Color.WHITE)
                nickNameView.setTextColor(ContextCompat.getColor(mContext, R.color.color_202328))
                dateView.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        com.zt.player.R.color.color_999999
                    )
                )
                contentView.setTextColor(ContextCompat.getColor(mContext, R.color.color_202328))
            } else {
                itemView.setBackgroundColor(Color.TRANSPARENT)
                nickNameView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff))
                dateView.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.color_ffffff
                    )
                )
                contentView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff))
            }
        }

        /**
         * Covers the first character, the "*" placeholder, with the pin drawable and returns the
         * same builder for chaining. The bounds are set to the drawable's intrinsic size because a
         * drawable whose bounds are never set has a zero-size area to draw in.
         */
        private fun SpannableStringBuilder.addTopIcon(): SpannableStringBuilder {
            val drawable = ContextCompat.getDrawable(mContext, R.drawable.live_shopping_commnet_top_icon)
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            setSpan(
                DrawableSpan(drawable),
                0,
                1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            return this
        }
    }
}
