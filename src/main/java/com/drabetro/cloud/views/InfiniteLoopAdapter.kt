package com.drabetro.cloud.views

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Repeats the wrapped adapter's items three times over. InfiniteScrollRecyclerView starts at the
 * second copy and jumps back to it when the first visible row reaches the threshold (the start of
 * the third copy), so the strip seems endless.
 */
class InfiniteLoopAdapter<T : RecyclerView.ViewHolder>(private val adapter: RecyclerView.Adapter<T>) :
    RecyclerView.Adapter<T>() {

    fun getThresholdPosition(): Int = adapter.itemCount * 2

    override fun getItemCount(): Int = adapter.itemCount * 3

    override fun getItemViewType(position: Int): Int = adapter.getItemViewType(position % adapter.itemCount)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T = adapter.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: T, position: Int) {
        adapter.onBindViewHolder(holder, position % adapter.itemCount)
    }
}
