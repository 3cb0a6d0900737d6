package app.special.tag

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.calnolor.cj_yun.R

class TagFooterViewHolder(itemView: View, private val tintColor: Int) : RecyclerView.ViewHolder(itemView) {

    private val iconView: ImageView = itemView.findViewById(R.id.iconView)

    /**
     * The tint is set only here, and bind() leaves it unchanged, so it stays as the color given at
     * creation.
     */
    init {
        iconView.imageTintList = ColorStateList.valueOf(tintColor)
    }

    /** Shows the footer again after its click hid it for the load. */
    fun bind() {
        itemView.visibility = View.VISIBLE
    }
}
