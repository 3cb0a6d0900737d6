/*
 * Holds one media row, shows only the last path segment of the entry as its title, and exposes the
 * delete icon so the adapter can attach its click.
 */
package app.broke.form

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drabetro.cloud.broken.entities.BrokeMediaIndex
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.calnolor.cj_yun.R

class BrokeFormViewHolder(itemView: View) : RecyclerViewWithHeaderFooter.BaseViewHolder(itemView) {
    private val titleView: TextView = itemView.findViewById(R.id.textView)
    val deleteView: ImageView = itemView.findViewById(R.id.iv_delete)

    fun bind(item: BrokeMediaIndex) {
        val path: String = item.path
        // For example, "dir/pic.jpg" splits into [dir, pic.jpg] and shows "pic.jpg", while a path
        // with no "/" is shown whole.
        val split = path.split("/")
        if (split.isNotEmpty()) {
            titleView.text = split[split.size - 1]
        }
    }
}
