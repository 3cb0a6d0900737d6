/*
 * Specializes the five-slide carousel for the home screen: it supplies a HomeSlideAdapter whose
 * slide setting follows showAccount, sizes every added item view to the full screen width, and
 * wires the points indicator to the pager with a slide interval taken from the current slide item.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.drabetro.cloud.cjy.home.HomeSlideAdapter
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.views.FiveSlideNewsPointsView
import com.drabetro.cloud.views.FiveSlideNewsView
import com.drabetro.ctmediacloud.util.DeviceUtils
import com.calnolor.cj_yun.R
import app.adapter.BaseListAdapter2

class HomeSlideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FiveSlideNewsView(context, attrs, defStyleAttr) {
    /**
     * Read only when getSlideAdapter builds an adapter, so it has to be set before that call to
     * take effect.
     */
    var showAccount = false

    override fun getSlideAdapter(): BaseListAdapter2<NewItem> {
        val slideAdapter = HomeSlideAdapter()
        slideAdapter.setSlideEnabled(showAccount)
        return slideAdapter
    }

    override fun showPointsView(pointViewId: Int) {
        // Runs first so the base setup is done before the visibility, interval and pager below are
        // applied to the points view.
        super.showPointsView(pointViewId)
        (findViewById<View>(R.id.five_points_slide_view) as HomeSlideNewsPointsView).setVisibility(VISIBLE)
        val fivePointsSlideView = findViewById<FiveSlideNewsPointsView>(R.id.five_points_slide_view)
        // qtime is given in seconds, the points view expects milliseconds
        fivePointsSlideView.setSlideInterval(slideItem.getQtime() * 1000)
        (findViewById<View>(R.id.five_points_slide_view) as HomeSlideNewsPointsView).setRecyclerViewPager(recyclerViewPager)
    }

    /**
     * Null item views are ignored; others get screen width and wrap-content height, so each slide
     * spans the whole screen whatever layout params it arrived with.
     */
    override fun addItemView(itemView: View?) {
        if (itemView == null) {
            return
        }
        val screenWidth = DeviceUtils.getScreenWidth(context)
        itemView.layoutParams = RelativeLayout.LayoutParams(screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT)
        addView(itemView)
    }

    override fun getLayoutId(): Int {
        return R.layout.cjy_home_slide_view
    }
}
