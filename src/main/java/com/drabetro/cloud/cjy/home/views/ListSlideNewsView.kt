/*
 * Shows a horizontally paging, looping carousel of news thumbnails, with an optional module header
 * above it and a point indicator. The init block sizes the pager and attaches a horizontal layout
 * manager and a SlideNewsAdapter. The pager is full screen width, and its height is one third of
 * that width less two 15dp margins. bindNewItem must then be called to fill the carousel: it
 * toggles the header, hands the slider list to the adapter, links the indicator to the pager and
 * starts auto scrolling. Child views are looked up once through getCachedView and kept in a map
 * for later calls.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.BaseListAdapter2
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.listener.SlideClickListener
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.cloud.views.ModuleHeaderView
import com.recyclerviewpager.LoopRecyclerViewPager
import com.calnolor.cj_yun.R

class ListSlideNewsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Created once with the view and reused on every bind; its click listener is replaced in each
     * bindNewItem call.
     */
    private val adapter = SlideNewsAdapter(context)
    /**
     * While this is null, slide clicks open the news detail screen instead.
     */
    private var slideClickListener: SlideClickListener? = null
    /**
     * Maps a view id to the view found for it; ids that were not found are not stored, so they are
     * searched again on the next request.
     */
    private val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(R.layout.cjy_list_slide_view, this)
        val width = ScreenUtils.getScreenWidth(context)
        // Example: on a 1080 px wide screen where 15dp is 45 px, the height is (1080 - 90) / 3 =
        // 330 px.
        val height =
            (width - resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP) * 2) / 3
        // New RelativeLayout params are made only when the pager has none yet; either way, width
        // and height are overwritten just below.
        val params = (getCachedView<LoopRecyclerViewPager>(R.id.recyclerView)!!.layoutParams ?: RelativeLayout.LayoutParams(
            width,
            height
        ))
        params.width = width
        params.height = height
        getCachedView<LoopRecyclerViewPager>(R.id.recyclerView)!!.layoutParams = params
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        getCachedView<LoopRecyclerViewPager>(R.id.recyclerView)!!.layoutManager = layoutManager
        getCachedView<LoopRecyclerViewPager>(R.id.recyclerView)!!.adapter = adapter
    }

    fun bindNewItem(newItem: NewItem) {
        if (newItem.isIs_head_show) {
            getCachedView<ModuleHeaderView>(R.id.headerView)!!.bindData(newItem)
            getCachedView<ModuleHeaderView>(R.id.headerView)!!.visibility = View.VISIBLE
            // Setting any listener makes the header clickable, so taps on it stop there.
            getCachedView<ModuleHeaderView>(R.id.headerView)!!.setOnClickListener {
                // Consume clicks on the header
            }
        } else {
            getCachedView<ModuleHeaderView>(R.id.headerView)!!.visibility = View.GONE
        }

        // Without a slider list, only the header is updated; the adapter, indicator and auto
        // scroll keep whatever they had before.
        val lists = newItem.slider?.lists ?: return

        adapter.setOnItemClickListener(object : BaseListAdapter2.OnItemClickListener {
            override fun onItemClick2(view: View?, position: Int) {
                // When the pager loops (actual count at least its minimum loop start count),
                // positions are taken as shifted by one and one is subtracted. For example, with
                // looping on, position 1 maps to lists[0]. Results outside 0 until actualItemCount
                // are ignored.
                var pos = position
                // Map the pager position back to an index in lists
                if (getCachedView<LoopRecyclerViewPager>(R.id.recyclerView)!!.actualItemCount
                    >= getCachedView<LoopRecyclerViewPager>(R.id.recyclerView)!!.minLoopStartCount
                ) pos--
                if (pos < 0 || pos >= getCachedView<LoopRecyclerViewPager>(R.id.recyclerView)!!.actualItemCount) return
                // The fallback detail screen opens only when no slideClickListener is set.
                slideClickListener?.onSlideClick(lists[pos]) ?: ActivityUtils.startNewsDetailActivity(context, lists[pos])
            }
        })
        adapter.setItems(context, lists)
        getCachedView<ListSlideNewsPointsView>(R.id.indicator)!!.visibility =
            View.VISIBLE
        getCachedView<ListSlideNewsPointsView>(R.id.indicator)!!.setRecyclerViewPager(getCachedView<LoopRecyclerViewPager>(R.id.recyclerView))
        // With more than one slide, the pager is set to position 1; posting delays this until
        // after the current layout pass.
        if (lists.size > 1) post {
            getCachedView<LoopRecyclerViewPager>(R.id.recyclerView)!!.setCurrentPosition(1, 1)
        }
        // qtime is multiplied by 1000 to get milliseconds, so 3.5 becomes 3500; a missing slider
        // or qtime gives 0.
        setAutoPlayDelay(((newItem.slider?.qtime ?: 0f) * 1000).toLong())
    }


    fun setAutoPlayDelay(delay: Long) {
        // The ?. call does nothing if the pager is not in the layout.
        getCachedView<LoopRecyclerViewPager>(R.id.recyclerView)?.startAutoScroll(delay)
    }

    fun setOnSlideClickListenerV2(slideClickListener: SlideClickListener) {
        this.slideClickListener = slideClickListener
    }

    /**
     * Searches with findViewById only until a view is found for this id, then answers from the
     * map; returns null when no view has the id.
     */
    fun <T : View> getCachedView(id: Int): T? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = findViewById(id)
            if (cachedView != null) {
                viewCache[id] = cachedView
            }
        }
        return if (cachedView == null) null else cachedView as? T
    }

}
