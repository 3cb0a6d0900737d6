/*
 * Lays out its children as rows of varying width, three rows to a page, in two row sets placed
 * side by side, and shifts every child left on each scrollStep call so the content runs as an
 * endless horizontal ticker. onMeasure sorts the children into primaryRows (index below
 * datas.size) and secondaryRows, and sizes the view from the primary pages. onLayout places the
 * primary set at the left edge and the secondary set one set-width to its right. When the offset
 * passes a full set width, scrollStep lays the spent set out again behind the other. pause and
 * resume gate scrollStep, and init wires them to the activity lifecycle.
 */
package com.drabetro.cloud.cjy.home.views.flowscroll

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.drabetro.cloud.utils.LogUtils
import com.zt.player.R
import kotlin.math.ceil

class FlowScrollLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(
    context, attrs, defStyleAttr
) {
    private val horizontalSpacing: Int =
        resources.getDimensionPixelSize(R.dimen.DIMEN_10DP)
    private val verticalSpacing: Int =
        resources.getDimensionPixelSize(R.dimen.DIMEN_15DP)
    /**
     * Counts rows per page, not items per row; layoutRows and onMeasure both start a new page
     * after this many rows.
     */
    private val columns = 3
    private lateinit var datas: List<Any>
    private var width: Int = 0
    private val primaryRows = mutableListOf<MutableList<View>>()
    private val secondaryRows = mutableListOf<MutableList<View>>()
    private var paused = false
    private var scrollOffset = 0f
    private val speed = 10f

    /**
     * Multiplier for where the next spent set is laid out again; starting at 2 puts the first one
     * two set-widths right, which cancels the translation already applied.
     */
    private var pageIndex = 2

    // Rows are grouped into pages of [columns] rows, each page one view width further right
    private fun layoutRows(paddingLeft: Int, paddingTop: Int, rows: List<List<View>>) {
        var top = paddingTop
        rows.forEachIndexed { rowIndex, row ->
            if (rowIndex % columns == 0) {
                top = paddingTop
            }
            // Example with width 1000: row index 4 is on page 1, so it starts at paddingLeft +
            // 1000.
            var left = paddingLeft + width * (rowIndex / columns)
            var height = 0
            row.forEach { child ->
                child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
                left += child.measuredWidth + horizontalSpacing
                height = Math.max(height, child.measuredHeight)
            }
            top += height + verticalSpacing
        }
    }

    private fun getPage(): Int {
        // Page count of the primary set, also used as the width in pages of the secondary set; 5
        // rows give ceil(5 / 3) = 2.
        return ceil(primaryRows.size / columns.toDouble()).toInt()
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
    }

    fun scrollStep() {
        if (paused) return
        scrollOffset += speed
        LogUtils.log("FlowScrollLayout", "totalX = $scrollOffset")
        // Once the pages have scrolled past, the spent row set is moved behind the other one
        if (scrollOffset.toInt() >= width * getPage()) {
            scrollOffset = 0f
            layoutRows(
                width * getPage() * pageIndex,
                0,
                if (usePrimary) primaryRows else secondaryRows
            )
            ++pageIndex
            usePrimary = !usePrimary
        }
        // Translation keeps adding up across calls and is never reset, which is why each set laid
        // out again needs the growing pageIndex offset.
        primaryRows.forEach { row ->
            row.forEach { view ->
                view.translationX = view.translationX - speed
            }
        }
        secondaryRows.forEach { row ->
            row.forEach { view ->
                view.translationX = view.translationX - speed
            }
        }
    }

    /**
     * Marks which set is at the front and will be moved behind on the next wrap.
     */
    private var usePrimary = true

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        layoutRows(paddingLeft, paddingTop, primaryRows)
        layoutRows(paddingLeft + width * getPage(), paddingTop, secondaryRows)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Rows are rebuilt on every measure pass, so children added or removed since the last pass
        // are picked up.
        primaryRows.clear()
        secondaryRows.clear()
        width = MeasureSpec.getSize(widthMeasureSpec)
        val cWidth = width - paddingLeft - paddingRight
        var restWidth = cWidth
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(
                MeasureSpec.makeMeasureSpec(cWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(cWidth, MeasureSpec.AT_MOST)
            )
            // Children past the data items go into the second row set
            val primary = i < datas.size
            // A child wider than the space left starts a new row; restWidth is shared by both
            // sets, so the first secondary child continues from the last primary row's remaining
            // width.
            if (child.measuredWidth > restWidth) {
                (if (primary) primaryRows else secondaryRows).add(mutableListOf())
                restWidth = cWidth - child.measuredWidth - horizontalSpacing
            } else {
                restWidth -= (child.measuredWidth + horizontalSpacing)
            }
            val rows = if (primary) primaryRows else secondaryRows
            // The first child of a set that fits the remaining width adds no row above, so an
            // empty row list gets one here.
            if (rows.size == 0) {
                (if (primary) primaryRows else secondaryRows).add(mutableListOf())
            }
            rows.get(rows.size - 1).add(child)

        }
        // Height is the tallest page of three primary rows, each row adding its tallest child plus
        // verticalSpacing; rows 40, 50 and 40 high give 175. Secondary rows do not count.
        var height = 0
        var column = 0
        var maxHeight = 0
        primaryRows.forEach { row ->
            var rowHeight = 0
            row.forEach { view ->
                rowHeight = Math.max(rowHeight, view.measuredHeight)
            }
            height += rowHeight + verticalSpacing
            if (++column == columns) {
                maxHeight = Math.max(maxHeight, height)
                column = 0
                height = 0
            }
        }
        // With fewer than three rows no page completes, so the partial sum is used; with three or
        // more rows, a trailing partial page is not counted.
        if (primaryRows.size < columns) {
            maxHeight = height
        }
        maxHeight += (paddingTop + paddingBottom)
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY)
        )
    }

    init {
        // Only a FragmentActivity context gets the lifecycle observer; otherwise pause and resume
        // must be called directly.
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(LifecycleObserverImpl(this))
        }
    }
}
