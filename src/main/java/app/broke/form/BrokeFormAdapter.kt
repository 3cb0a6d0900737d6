/*
 * Lists a form's media entries in a RecyclerView and reports taps on each row's delete icon to a
 * listener. onCreateItemViewHolder inflates every row into a BrokeFormViewHolder, and
 * onBindItemViewHolder fills it from mList and wires the delete click.
 */
package app.broke.form

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.drabetro.cloud.broken.entities.BrokeMediaIndex
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.calnolor.cj_yun.R

class BrokeFormAdapter(context: Context) : BaseRecyclerViewAdapter<BrokeMediaIndex>(context) {
    private var listener: BrokeFormCallbacks.OnBrokeItemClickListener? = null

    fun setListener(listener: BrokeFormCallbacks.OnBrokeItemClickListener?) {
        this.listener = listener
    }

    override fun onBindItemViewHolder(holder: RecyclerViewWithHeaderFooter.BaseViewHolder, position: Int) {
        if (holder is BrokeFormViewHolder) {
            holder.bind(mList[position])
            // The listener field is read at tap time, so setListener can be called after binding.
            // Using adapterPosition instead of position keeps the reported index correct after
            // rows are inserted or removed.
            holder.deleteView.setOnClickListener { listener?.onItemClick(holder.itemView, holder.adapterPosition) }
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewWithHeaderFooter.BaseViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.broke_form_edit_item_view, parent, false)
        return BrokeFormViewHolder(view)
    }

}
