/*
 * Shows a special topic's tags as groups in a grouped RecyclerView: each tag is a header, its news
 * items are the children, and an optional footer signals that more pages exist. Group data comes
 * from getItems(). Child view types, holders and binding go through FiveNewsItemUtils, while
 * headers and footers use their own holders built with tagColor. updateTagItems merges a fetched
 * page into one group and redraws the whole list.
 */
package app.special.tag

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drabetro.cloud.base.FiveNewsItemUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.SpecialItemListEntity
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.calnolor.cj_yun.R
import app.adapter2.GroupedAdapter

class SpecialTagAdapter : GroupedAdapter<SpecialItemListEntity.TagListEntity , NewItem>() {

    override fun hasFooter(position: Int): Boolean {
        // A group gets a footer only while its isNextpage flag is set, and a missing group counts
        // as having none.
        return getItems()?.get(position)?.isNextpage ?: false
    }

    override fun getChildCount(position: Int): Int {
        // A missing group or a null list gives zero children, so only the header is drawn, plus
        // the footer if one is flagged.
        return getItems()?.get(position)?.lists?.size ?: 0
    }

    override fun getChildViewType(groupPosition: Int, childPosition: Int): Int {
        val item = getItems()?.get(groupPosition)?.lists?.get(childPosition)
        return FiveNewsItemUtils.getNewsItemStyle(item)
    }

    override fun bindItem(view: RecyclerView.ViewHolder, groupPosition: Int, childPosition: Int) {
        val item = getItems()?.get(groupPosition)?.lists?.get(childPosition)
        // The cast relies on every child holder having been created by
        // FiveNewsItemUtils.getViewHolder in onCreateViewHolder.
        FiveNewsItemUtils.bindItem(null, view as RecyclerViewWithHeaderFooter.ViewHolder, item)
    }

    override fun bindHeader(view: RecyclerView.ViewHolder, position: Int) {
        if (view is TagItemViewHolder) {
            view.bind(getItems()?.get(position))
        }
    }

    override fun bindFooter(view: RecyclerView.ViewHolder, position: Int) {
        if (view is TagFooterViewHolder) {
            view.bind()
        }
    }

    override fun isFooterClickable(position: Int): Boolean {
        return true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HEADER_VIEW -> {
                // Inflating with a null parent ignores the layout params on the layout's root. The
                // holder keeps tagColor as it was when the holder was created.
                TagItemViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.cjy_six_fragment_special_tag_item_header_view, null),
                    tagColor
                )
            }

            FOOTER_VIEW -> {
               TagFooterViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.cjy_six_fragment_special_tag_item_footer_view, null),
                        tagColor
                )
            }

            else -> {
                FiveNewsItemUtils.getViewHolder(parent, viewType)
            }
        }
    }

    override fun getHeaderViewType(position: Int): Int {
        return HEADER_VIEW
    }

    override fun getFooterViewType(position: Int): Int {
        return FOOTER_VIEW
    }

    /**
     * page is the group index. pagerNum 1 replaces that group's items and later pages append, e.g.
     * page 2 adds to the existing list, and the footer stays while the tag has a next page. A null
     * or empty result only hides the footer.
     */
    fun updateTagItems(tag: SpecialItemListEntity.TagListEntity?, page: Int, pagerNum: Int) {
        val items = tag?.lists
        // page indexes the groups in getItems(). If that group is missing, every step below does
        // nothing except the refresh.
        val current = getItems()?.get(page)
        if (items.isNullOrEmpty()) {
            current?.isNextpage = false
            notifyDataSetChanged()
            return
        }
        if (pagerNum == 1) {
            // For example, pagerNum 1 with 5 items leaves 5 children, and a following pagerNum 2
            // with 5 more leaves 10.
            current?.lists?.clear()
        }
        current?.lists?.addAll(items)
        // tag cannot be null here because items was non-empty, so the footer flag follows the page
        // just fetched.
        current?.isNextpage = tag.isNextpage
        notifyDataSetChanged()
    }

    private var tagColor = 0x000000

    // Looks the position up in the header, footer and item maps in that order
    fun getColorAt(position: Int): Int {
        // All three maps are keyed by adapter position. The header and footer maps yield an Int
        // directly, while the item map yields a value whose element 0 is returned.
        val header = getHeaderPositions()[position]
        header?.let {
            return header
        }
        val footer = getFooterPositions()[position]
        footer?.let {
            return footer
        }
        val child = getItemPositions()[position]
        child?.let {
            return child[0]
        }
        // A position found in none of the maps gives 0.
        return 0
    }

    fun setTagColor(color: Int) {
        tagColor = color
        // The full refresh rebinds every row, but the color reaches header and footer holders only
        // through their constructors in onCreateViewHolder.
        notifyDataSetChanged()
    }

    companion object {
        /**
         * These negative ids must differ from every style value returned by getChildViewType, or
         * onCreateViewHolder would pick the wrong holder.
         */
        private const val HEADER_VIEW = -1
        private const val FOOTER_VIEW = -2
    }

}
