package app.adapter2

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter that flattens groups into header, child and footer rows.
 */
abstract class GroupedAdapter<G, I> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null means no data yet; rawItemCount treats it as zero groups.
     */
    private var items: MutableList<G>? = null

    /**
     * Maps a flat adapter position to its group index; footerPositions works the same way.
     */
    private val headerPositions: MutableMap<Int, Int> = mutableMapOf()

    private val footerPositions: MutableMap<Int, Int> = mutableMapOf()

    /**
     * Maps a flat adapter position to [groupPosition, childPosition].
     */
    private val itemPositions: MutableMap<Int, IntArray> = mutableMapOf()

    /**
     * Item count.
     *
     * @return the item count
     */
    private var itemCount = 0

    private var headerClickListener: ((View, Int, Boolean) -> Unit)? = null

    private var headerLongClickListener: ((View, Int, Boolean) -> Boolean)? = null

    private var footerClickListener: ((View, Int, Boolean) -> Unit)? = null

    private var footerLongClickListener: ((View, Int, Boolean) -> Boolean)? = null

    private var itemClickListener: ((View, Int, Int) -> Unit)? = null

    private var itemLongClickListener: ((View, Int, Int) -> Boolean)? = null

    /**
     * Any notify call, even a partial range, rebuilds all three maps and itemCount from scratch,
     * so subclasses never adjust offsets themselves.
     */
    private val adapterObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            rebuildPositions()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            rebuildPositions()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            rebuildPositions()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            rebuildPositions()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            rebuildPositions()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            rebuildPositions()
        }
    }

    /**
     * Raw item count.
     *
     * @return the raw item count
     */
    protected val rawItemCount: Int
        get() = items?.size ?: 0

    /**
     * Item count number for raw item count and sections.
     *
     * @param rawItemCount the raw item count
     * @return the number
     */
    fun buildPositions(rawItemCount: Int): Int {
        // Each group takes a header, then its children, then an optional footer. For example,
        // child counts 2 and 0 with a footer only on group 0 give header 0, children 1 and 2,
        // footer 3, header 4, and the method returns 5. It only adds entries, so the maps must be
        // cleared first.
        var itemIndex: Int = 0
        for (i in 0 until rawItemCount) {
            headerPositions[itemIndex] = i
            itemIndex++
            val childCount = getChildCount(i)
            for (j in 0 until childCount) {
                itemPositions[itemIndex] = intArrayOf(i, j)
                itemIndex++
            }
            if (hasFooter(i)) {
                footerPositions[itemIndex] = i
                itemIndex++
            }
        }
        return itemIndex
    }

    /**
     * Bind view holder for a header, footer or child position.
     *
     * @param holder   the holder
     * @param position the adapter position
     */
    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position lives in exactly one map, so the header, footer and child branches never
        // overlap.
        val groupHeader = headerPositions[position]
        val groupFooter = footerPositions[position]
        val mGroupItem = itemPositions[position]
        if (groupHeader != null) {
            bindHeader(holder, groupHeader)
            if (isHeaderClickable(groupHeader)) {
                if (headerClickListener != null) {
                    // Listeners are attached at bind time, so a listener set after binding takes
                    // effect on the next bind.
                    holder.itemView.setOnClickListener { dispatchClick(holder, false) }
                }
                if (headerLongClickListener != null) {
                    holder.itemView.setOnLongClickListener { dispatchClick(holder, true) }
                }
            }
        } else if (groupFooter != null) {
            bindFooter(holder, groupFooter)
            if (isFooterClickable(groupFooter)) {
                if (footerClickListener != null) {
                    holder.itemView.setOnClickListener { dispatchClick(holder, false) }
                }
                if (footerLongClickListener != null) {
                    holder.itemView.setOnLongClickListener { dispatchClick(holder, true) }
                }
            }
        } else if (mGroupItem != null) {
            val groupPosition = mGroupItem[0]
            val childPosition = mGroupItem[1]
            bindItem(holder, groupPosition, childPosition)
            if (isItemClickable(groupPosition, childPosition)) {
                if (itemClickListener != null) {
                    holder.itemView.setOnClickListener { dispatchClick(holder, false) }
                }
                if (itemLongClickListener != null) {
                    holder.itemView.setOnLongClickListener { dispatchClick(holder, true) }
                }
            }
        }
    }

    /**
     * Bind header.
     *
     * @param holder        the holder
     * @param groupPosition the group position
     */
    protected abstract fun bindHeader(holder: RecyclerView.ViewHolder, groupPosition: Int)

    /**
     * Bind footer.
     *
     * @param holder        the holder
     * @param groupPosition the group position
     */
    protected abstract fun bindFooter(holder: RecyclerView.ViewHolder, groupPosition: Int)

    /**
     * Bind item.
     *
     * @param holder        the holder
     * @param groupPosition the group position
     * @param childPosition the child position
     */
    protected abstract fun bindItem(holder: RecyclerView.ViewHolder, groupPosition: Int, childPosition: Int)

    /**
     * Has footer boolean.
     *
     * @param groupPosition the group position
     * @return the boolean
     */
    protected abstract fun hasFooter(groupPosition: Int): Boolean

    /**
     * Gets child count.
     *
     * @param groupPosition the group position
     * @return the child count
     */
    protected abstract fun getChildCount(groupPosition: Int): Int

    /**
     * Gets header view type.
     *
     * @param groupPosition the group position
     * @return the header view type
     */
    protected abstract fun getHeaderViewType(groupPosition: Int): Int

    /**
     * Gets footer view type.
     *
     * @param groupPosition the group position
     * @return the footer view type
     */
    protected abstract fun getFooterViewType(groupPosition: Int): Int

    /**
     * Gets child view type.
     *
     * @param groupPosition the group position
     * @param childPosition the child position
     * @return the child view type
     */
    protected abstract fun getChildViewType(groupPosition: Int, childPosition: Int): Int

    /**
     * Is footer clickable.
     *
     * @param groupPosition the group position
     * @return the footer clickable
     */
    protected abstract fun isFooterClickable(groupPosition: Int): Boolean

    /**
     * Is header clickable.
     *
     * @param groupPosition the group position
     * @return the header clickable
     */
    protected open fun isHeaderClickable(groupPosition: Int): Boolean {
        // Headers are not clickable by default, while children are.
        return false
    }

    /**
     * Is item clickable.
     *
     * @param groupPosition the group position
     * @param childPosition the child position
     * @return the item clickable
     */
    protected open fun isItemClickable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Gets items.
     *
     * @return the items
     */
    fun getItems() = items

    /**
     * Gets header positions.
     *
     * @return the header positions
     */
    protected fun getHeaderPositions(): MutableMap<Int, Int> {
        return headerPositions
    }

    /**
     * Gets footer positions.
     *
     * @return the footer positions
     */
    protected fun getFooterPositions(): MutableMap<Int, Int> {
        return footerPositions
    }

    /**
     * Gets item positions.
     *
     * @return the item positions
     */
    protected fun getItemPositions(): MutableMap<Int, IntArray> {
        return itemPositions
    }

    /**
     * Sets list.
     *
     * @param list the items
     */
    fun setItems(list: MutableList<G>?) {
        // The list is kept by reference, not copied. Later changes made through the caller's
        // reference need a notify call before the adapter sees them.
        items = list
        notifyDataSetChanged()
    }

    /**
     * Add items.
     *
     * @param list G items list
     */
    fun addItems(list: MutableList<G>?) {
        if (list == null) {
            return
        }
        if (items == null) {
            setItems(mutableListOf())
        }
        items?.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Clear items.
     */
    fun clearItems() {
        if (items == null) {
            setItems(mutableListOf())
        } else {
            // This empties the caller's list too, since the adapter holds the same instance.
            items!!.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * Get item, position params is real position
     *
     * @param index Int
     * @return G?
     */
    fun getItem(index: Int) = if (items == null) {
        null
    } else {
        // The index is a group index, not an adapter position.
        items!![index]
    }

    fun setFooterClickListener(listener: ((View, Int, Boolean) -> Unit)?) {
        footerClickListener = listener
    }

    fun setItemClickListener(listener: ((View, Int, Int) -> Unit)?) {
        itemClickListener = listener
    }

    private fun dispatchClick(holder: RecyclerView.ViewHolder, isLongClick: Boolean): Boolean {
        // The position is read at click time, so rows that moved after binding still resolve to
        // their current group.
        val position: Int = holder.adapterPosition
        val headerPosition: Int? = headerPositions[position]
        if (headerPosition != null) {
            if (isHeaderClickable(headerPosition)) {
                if (isLongClick) {
                    // The Boolean passed to header and footer listeners is true for a header and
                    // false for a footer.
                    return headerLongClickListener?.invoke(holder.itemView, headerPosition, true)
                            ?: false
                } else {
                    headerClickListener?.invoke(holder.itemView, headerPosition, true)
                }
            }
            // A header that is not clickable still consumes the event.
            return true
        }
        val footerPosition: Int? = footerPositions[position]
        if (footerPosition != null) {
            if (isFooterClickable(footerPosition)) {
                if (isLongClick) {
                    return footerLongClickListener?.invoke(holder.itemView, footerPosition, false)
                            ?: false
                } else {
                    footerClickListener?.invoke(holder.itemView, footerPosition, false)
                }
            }
            return true
        }
        // Any mapped position that is neither a header nor a footer is a child row; a position
        // not yet laid out is in no map and is ignored.
        val itemPosition: IntArray = itemPositions[position] ?: return false
        val groupPosition = itemPosition[0]
        val childPosition = itemPosition[1]
        if (isItemClickable(groupPosition, childPosition)) {
            if (isLongClick) {
                return itemLongClickListener?.invoke(
                        holder.itemView,
                        groupPosition,
                        childPosition
                ) ?: false
            } else {
                itemClickListener?.invoke(holder.itemView, groupPosition, childPosition)
            }
        }
        return true
    }

    override fun getItemCount() = itemCount

    final override fun getItemViewType(position: Int): Int {
        val groupHeader = headerPositions[position]
        val groupFooter = footerPositions[position]
        return when {
            groupHeader != null -> {
                getHeaderViewType(groupHeader)
            }
            groupFooter != null -> {
                getFooterViewType(groupFooter)
            }
            else -> {
                // Once a position has passed the header and footer checks, it must be a child row,
                // so this entry exists while the maps are current.
                val mGroupItem = itemPositions[position]!!
                getChildViewType(mGroupItem[0], mGroupItem[1])
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Registering first keeps later notifications in sync. The rebuild covers data set before
        // attachment, whose notify arrived before the observer was registered.
        registerAdapterDataObserver(adapterObserver)
        rebuildPositions()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // After detaching, notifications no longer rebuild the maps; attaching again rebuilds
        // them.
        unregisterAdapterDataObserver(adapterObserver)
    }

    private fun rebuildPositions() {
        // Clearing is required because buildPositions only adds entries.
        headerPositions.clear()
        footerPositions.clear()
        itemPositions.clear()
        itemCount = buildPositions(rawItemCount)
    }
}
