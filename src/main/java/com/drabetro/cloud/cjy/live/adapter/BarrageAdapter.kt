/*
 * Shows live-room barrage messages as single text rows in a header/footer-aware recycler list.
 * addBarrage grows the shared mList and tells the list where the new row appeared, and binding
 * turns each BarrageEntity into one line with a coloured name. Two message shapes share the row:
 * comment-refresh notices take name and text from the comment payload, and other notices take the
 * user name and the raw message.
 */
package com.drabetro.cloud.cjy.live.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.live.chat.LiveWebSocketService
import com.drabetro.cloud.cjy.live.entity.BarrageEntity
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.calnolor.cj_yun.R

class BarrageAdapter(context: Context) : BaseRecyclerViewAdapter<BarrageEntity>(context) {

    /**
     * Appends to the end of mList and reports the insert at header count plus data count minus
     * one, which is the last data slot behind any headers.
     */
    fun addBarrage(item: BarrageEntity) {
        mList.add(item)
        notifyItemInserted(getHeaderCount() + getDataCount() - 1)
    }

    override fun onBindViewHolder(holder: RecyclerViewWithHeaderFooter.BaseViewHolder?, position: Int) {
        if (holder is BarrageViewHolder) {
            holder.bind(item = mList[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerViewWithHeaderFooter.BaseViewHolder? {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.live_shopping_barrage_item_view, null)
        return BarrageViewHolder(view)
    }

    class BarrageViewHolder(view: View) : RecyclerViewWithHeaderFooter.BaseViewHolder(view) {
        private val messageView: TextView = view.findViewById(R.id.barrageView)

        fun bind(item: BarrageEntity) {
            val context = itemView.context
            messageView.background =
                ShapeUtils.createRectangleGradientDrawable(
                    context.resources.getDimension(com.zt.player.R.dimen.DIMEN_11DP),
                    context.resources.getColor(R.color.color_4c000000)
                )
            val isCommentRefresh = item.notice == LiveWebSocketService.commentRefresh
            val name = if (isCommentRefresh) {
                item.data?.comment?.name
            } else {
                item.data?.user?.name
            }
            val content = if (isCommentRefresh) {
                item.data?.comment?.content
            } else {
                // The user's name is removed from every place it appears in the message so it is
                // not shown twice. For name "Ann" and message "Ann joined" this gives " joined",
                // and the row reads "Ann   joined".
                var answer = item.data?.message
                if (answer != null)
                    answer = answer.replace(name ?: "", "")
                answer
            }
            val message = if (isCommentRefresh) {
                "$name : $content"
            } else {
                "$name  $content"
            }
            // Colours the first name-length characters, which are the name because the message
            // always starts with it. A null name gives an empty span.
            val spannable = SpannableStringBuilder(message)
            spannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.color_8CE8FF
                    )
                ), 0, name?.length ?: 0,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            messageView.text = spannable
        }
    }
}
