/*
 * Adapts a list of NewItem entries to rows that each show one HorizontalShortVideoView. Every
 * holder gets the adapter's clickListener, and binding hands the item at the row's position to
 * that row's view.
 */
package app.adapter

import android.content.Context
import android.view.ViewGroup
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.views.HorizontalShortVideoView

class HorizontalShortVideoAdapter(context: Context) : BaseListAdapter2<NewItem>() {
    init {
        this.context = context
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {
        return ShortVideoViewHolder(HorizontalShortVideoView(context), clickListener)
    }

    /**
     * Passes the context from the constructor on to the base class's two-argument setItems.
     * onBindViewHolder later reads that list back through getItems().
     */
    fun setItems(list: List<NewItem>) {
        this.setItems(context, list)
    }

    override fun onBindViewHolder(viewHolder: BaseViewHolder, position: Int) {
        (viewHolder as ShortVideoViewHolder).bindData(getItems()[position])
    }

    class ShortVideoViewHolder(view: android.view.View, onItemClickListener: OnItemClickListener) :
        BaseViewHolder(view, onItemClickListener) {
        private val videoView: android.view.View = view
        /**
         * The cast holds because onCreateViewHolder only builds holders around a
         * HorizontalShortVideoView.
         */
        fun bindData(newItem: NewItem) {
            (videoView as HorizontalShortVideoView).setData(newItem, true)
        }
    }
}
