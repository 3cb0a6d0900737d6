/*
 * Reuses the paged goods list from LiveShoppingGoodsFragment with its own layout, a title header
 * and an adapter created with true. A tapped item still opens its link through the base class, and
 * then a LIVE_PAUSE state event is posted on the default EventBus for any subscriber. Taps on
 * closeView or currentView finish the host activity.
 */
package com.drabetro.cloud.cjy.live.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.live.adapter.GoodsAdapter
import com.drabetro.cloud.cjy.live.entity.EBLiveShoppingStateEntity
import com.zt.player.R
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.live_shopping_vertical_goods_fragment.*

class LiveShoppingVerticalGoodsFragment : LiveShoppingGoodsFragment() {

    // Read in initData and shown in titleTV during initView. It is null when the arguments hold no
    // "title".
    private var title: String? = null

    override fun createAdapter(): GoodsAdapter {
        return GoodsAdapter(currentActivity, true)
    }

    override fun onItemClick(position: Int, view: View?) {
        super.onItemClick(position, view)
        // Posted only after the base method has started LinkActivity for the tapped item.
        EventBus.getDefault().post(EBLiveShoppingStateEntity(EBLiveShoppingStateEntity.LIVE_PAUSE))
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The base method runs first so that newsItem is set, and its requirement for a "newItem"
        // argument still applies.
        super.initData(savedInstanceState)
        title = arguments?.getString("title")
    }

    override fun initView(view: View?) {
        super.initView(view)
        val radius = resources.getDimension(R.dimen.DIMEN_10DP)
        val color = ContextCompat.getColor(currentActivity, com.calnolor.cj_yun.R.color.color_cc000000)
        rootView.background = ShapeUtils.createRectangleGradientDrawable(
            floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f), color
        )
        titleTV.text = title
        closeView.setOnClickListener { currentActivity.finish() }

        // Color 0 is fully transparent, so the loading view doesn't cover the rounded dark root
        // background.
        loadingView.setLoadingViewBackgroundColor(0)
        currentView.setOnClickListener { currentActivity.finish() }
    }

    override fun getLayoutId(): Int {
        return com.calnolor.cj_yun.R.layout.live_shopping_vertical_goods_fragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
