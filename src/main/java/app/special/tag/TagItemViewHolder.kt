/*
 * Shows a tag's name over a horizontal gradient that fades from the given color at the left edge
 * to transparent at the right.
 */
package app.special.tag

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drabetro.cloud.entities.SpecialItemListEntity
import com.calnolor.cj_yun.R

class TagItemViewHolder(itemView: View, color: Int) : RecyclerView.ViewHolder(itemView) {

    private val tagView: TextView = itemView.findViewById(R.id.tagView)
    private val backgroundView: View = itemView.findViewById(R.id.tagBGView)

    private val color = color

    fun bind(item: SpecialItemListEntity.TagListEntity?) {
        tagView.text = item?.tag
        // A new drawable is built on every bind, so recycled rows also get this holder's color. A
        // null item sets a null text, which leaves the label empty.
        val bgDrawable = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                color,
                Color.TRANSPARENT
            )
        )
        backgroundView.background = bgDrawable
    }
}
