/*
 * Inflates a header, a horizontal RecyclerView and a bottom line, and shows a NewItem's contents
 * in a three-row staggered grid fed by HotsAdapter. bindItem toggles the header and bottom line,
 * passes the contents to the adapter and starts the recycler's auto scroll.
 */
package com.drabetro.cloud.cjy.home.views.hots

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.gongyi.views.MyStaggeredGridLayoutManager
import com.zt.player.R
import kotlinx.android.synthetic.main.cjy_cjh_hots_view.view.*

class HotsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(
    context, attrs, defStyleAttr
) {
    private var item: NewItem? = null
    private val adapter = HotsAdapter()
    val margin: Int =
        resources.getDimensionPixelSize(R.dimen.DIMEN_5DP)
    // Each cell gets three margins below and two to its right, with none above.
    private val itemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            outRect.top = 0
            outRect.bottom = margin * 3
            outRect.right = margin * 2
        }
    }
    fun bindItem(newItem: NewItem) {
        item = newItem
        // Empty or missing contents return before anything changes, so the header, list and
        // padding keep their previous state.
        if (newItem.contents == null || newItem.contents.size == 0) return
        val isHeadShow = newItem.isIs_head_show
        if (isHeadShow) {
            headerView.visibility = View.VISIBLE
            headerView.bindData(newItem)
        } else {
            headerView.visibility = View.GONE
        }
        val items = newItem.contents
        adapter.setItems(context, items)
        // Repeated binds leave one queued task, since startAutoScroll removes any pending one
        // first.
        recyclerView.startAutoScroll()
        bottom_line.visibility = if (newItem.isBottomVisible) View.VISIBLE else View.GONE
        // Top padding is three margins only when the header is hidden.
        val paddingTop = if (isHeadShow) 0 else margin * 3
        recyclerView.setPadding(
            margin * 3, paddingTop, margin * 3, 0
        )
    }
    // Runs after adapter and itemDecoration are set up, since Kotlin runs property initialisers
    // and init blocks in declaration order.
    init {
        LayoutInflater.from(context).inflate(com.calnolor.cj_yun.R.layout.cjy_cjh_hots_view, this)
        val layoutManager = MyStaggeredGridLayoutManager(
            3, RecyclerView.HORIZONTAL
        )
        // Goes through AutoScrollRecyclerView.setLayoutManager, which keeps this manager as its
        // staggered manager.
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(adapter)
        recyclerView.addItemDecoration(itemDecoration)
    }
}
