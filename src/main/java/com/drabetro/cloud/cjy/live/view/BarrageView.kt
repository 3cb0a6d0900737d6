/*
 * Shows barrage entries as a full-size vertical list that fills from the bottom. Each new entry
 * goes to the adapter, then a posted call scrolls the list to its last position.
 */
package com.drabetro.cloud.cjy.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabetro.cloud.cjy.live.adapter.BarrageAdapter
import com.drabetro.cloud.cjy.live.entity.BarrageEntity

class BarrageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttr) {
    private val recyclerView = RecyclerView(context)
    private val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false).apply {
        // stackFromEnd lays items against the bottom edge, so a short list sits low in the view
        // and new entries appear at the bottom.
        stackFromEnd = true
    }
    private val adapter = BarrageAdapter(context)

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        this.addView(recyclerView)
    }

    fun addBarrage(barrage: BarrageEntity) {
        adapter.addBarrage(barrage)
        // The scroll is posted so it runs later on the main thread, after this call returns, and
        // reads the adapter's item count at that moment.
        post {
            scrollToLastItem(this)
        }
    }

    companion object {
        private fun scrollToLastItem(view: BarrageView) {
            view.recyclerView.scrollToPosition(view.adapter.itemCount - 1)
        }
    }
}
