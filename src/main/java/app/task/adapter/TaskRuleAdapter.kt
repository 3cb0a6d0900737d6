/*
 * Renders rows in a recycler list, each showing a task's name, a time string, and an amount
 * followed by a localized credits label with the amount coloured. onCreateItemViewHolder inflates
 * the row layout and wraps it in TaskRuleViewHolder. onBindItemViewHolder reads the entity at the
 * bound position from mList, lets the holder fill its text views, then picks the row background.
 * Only the row at position 0 gets a shape background with its top corners rounded. Every other row
 * gets plain white, so the list reads as one card that opens at the top.
 */
package app.task.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.task.entity.TaskRuleEntity
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.zt.player.R

class TaskRuleAdapter(context: Context) : BaseRecyclerViewAdapter<TaskRuleEntity>(context) {

    /**
     * Looks up the three text views once when the holder is created, so each bind only assigns
     * text.
     */
    class TaskRuleViewHolder(itemView: View) : RecyclerViewWithHeaderFooter.BaseViewHolder(itemView) {
        private val nameTextView = itemView.findViewById<TextView>(com.calnolor.cj_yun.R.id.nameTV)
        private val timeTextView = itemView.findViewById<TextView>(com.calnolor.cj_yun.R.id.timeTV)
        private val integralTextView = itemView.findViewById<TextView>(com.calnolor.cj_yun.R.id.integralNumTV)

        fun bind(item: TaskRuleEntity) {
            nameTextView.text = item.task_name
            timeTextView.text = item.time_format
            val context = itemView.context
            // A null operation becomes an empty string, so the label does not start with the
            // literal "null" and the coloured span has length zero.
            val operation = item.operation ?: ""
            // The two spaces separate the amount from the credits label; the span below covers
            // only the amount characters.
            val content = operation + "  " + context.getString(com.calnolor.cj_yun.R.string.credits)
            val spannableString = SpannableString(content)
            // The colour span runs from index 0 to operation.length; for operation "+5" the text
            // is "+5  " plus the label, and only characters 0 and 1 are coloured.
            spannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        com.calnolor.cj_yun.R.color.color_FA8937
                    )
                ), 0, operation.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            integralTextView.text = spannableString
        }
    }

    override fun onBindItemViewHolder(holder: RecyclerViewWithHeaderFooter.BaseViewHolder?, p: Int) {
        // The holder parameter is nullable; the type check skips both null and any other holder
        // type, such as header or footer holders.
        if (holder is TaskRuleViewHolder) {
            val item = mList[p]
            holder.bind(item)
            if (p == 0) {
                // 第一项仅顶部两个角为圆角
                val cornerRadius = mContext.resources.getDimension(R.dimen.DIMEN_8DP)
                holder.itemView.background = ShapeUtils.createRectangleGradientDrawable(
                    floatArrayOf(
                        cornerRadius,
                        cornerRadius,
                        cornerRadius,
                        cornerRadius,
                        0f,
                        0f,
                        0f,
                        0f
                    ),
                    Color.WHITE
                )
            } else {
                // Holders are recycled, so a view that once showed position 0 must have its
                // rounded background replaced here, or a middle row would keep rounded top
                // corners.
                holder.itemView.setBackgroundColor(Color.WHITE)
            }
        }
    }

    override fun onCreateItemViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): RecyclerViewWithHeaderFooter.BaseViewHolder {
        // Inflated with no parent, so the new view is not attached to the list; the adapter's base
        // class attaches it.
        val holderView = LayoutInflater.from(mContext)
            .inflate(com.calnolor.cj_yun.R.layout.task_center_integral_detail_item_view, null)
        return TaskRuleViewHolder(holderView)
    }
}
