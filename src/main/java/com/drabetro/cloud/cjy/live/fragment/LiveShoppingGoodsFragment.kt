/*
 * Shows a pull-to-refresh, paged list of live-stream goods for the NewItem passed in the
 * arguments, and opens a tapped item's link in LinkActivity. initView wires the refresh layout,
 * list and adapter, and afterViewInit starts the first load. A refresh resets page to 1 before
 * requestLiveGoods, while load-more calls it with page unchanged. The callback reads that same
 * page value: a first-page response replaces the list or shows the empty or failed state, and a
 * later page only appends. Subclasses swap the list style by overriding createAdapter.
 */
package com.drabetro.cloud.cjy.live.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.drabetro.cloud.activities.LinkActivity
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.cjy.live.adapter.GoodsAdapter
import com.drabetro.cloud.cjy.live.entity.LiveGoodsData
import com.drabetro.cloud.cjy.live.entity.LiveGoodsEntity
import com.drabetro.cloud.entities.NewItem
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber
import com.cmstopcloud.librarys.utils.AnimationUtil
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.calnolor.cj_yun.R
import kotlinx.android.synthetic.main.live_shopping_goods_fragment.*

open class LiveShoppingGoodsFragment : BaseFragment(), OnLoadMoreListener, OnRefreshLoadMoreListener,
    BaseRecyclerViewAdapter.OnItemClickListener {

    // Built in initView through createAdapter, so reading it before initView throws.
    private lateinit var adapter: GoodsAdapter

    private lateinit var layoutManager: LinearLayoutManager

    private var newsItem: NewItem? = null

    // Starts at 0; onRefresh sets it to 1 before the first request goes out.
    private var page = 0

    private val pageSize = 20

    // Both calls run whichever gesture started the request, so the spinner stops on success and on
    // failure.
    private fun finishRefreshing() {
        smartRefreshView.finishLoadMore()
        smartRefreshView.finishRefresh()
    }

    // page always holds the page to fetch next. onRefresh resets it to 1, and it advances only when the
    // server reports nextpage.
    private fun requestLiveGoods() {
        CTMediaCloudRequest.getInstance()
            .requestLiveGoodsList(newsItem?.contentid, newsItem?.siteid, page, pageSize,
                LiveGoodsData::class.java,
                object : CmsBackgroundSubscriber<LiveGoodsData?>(currentActivity) {
                    override fun onSuccess(data: LiveGoodsData?) {
                        finishRefreshing()
                        val list = data?.lists
                        // Null data, a null list and an empty list all fall to the else branch.
                        if (data != null && list != null && list.isNotEmpty()) {
                            // Only the first page replaces content: clear drops the previous
                            // refresh's items, and stopLoading hides the initial loading view.
                            if (page == 1) {
                                adapter.clear()
                                loadingView.stopLoading()
                            }
                            adapter.appendToList(list)
                            // When nextpage is false, load-more is switched off until
                            // setNoMoreData is called again with false.
                            smartRefreshView.setNoMoreData(!data.nextpage)
                            // For example, page 1 returns 20 items with nextpage true, so page
                            // becomes 2 and the next onLoadMore call fetches page 2. With nextpage false,
                            // page stays put.
                            if (data.nextpage) page++
                        } else {
                            // An empty first page shows the empty state and disables both
                            // gestures, so the list can't be pulled again. An empty later page
                            // changes nothing.
                            if (page == 1) {
                                loadingView.showEmpty()
                                smartRefreshView.setEnableRefresh(false)
                                smartRefreshView.setEnableLoadMore(false)
                            }
                        }
                    }

                    override fun onFailure(message: String?) {
                        finishRefreshing()
                        // On a later page only the spinner stops. Loaded items stay, and page is
                        // unchanged, so the next load-more retries the same page.
                        if (page == 1) {
                            loadingView.showFailed()
                        }
                    }
                })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        requestLiveGoods()
    }

    open fun createAdapter(): GoodsAdapter {
        return GoodsAdapter(currentActivity, false)
    }

    override fun onItemClick(position: Int, view: View?) {
        // Assumes every adapter item is a LiveGoodsEntity. Its title and link go out as the
        // "title" and "url" extras.
        val entity = adapter.getItem(position) as LiveGoodsEntity
        val intent = Intent(context, LinkActivity::class.java)
        intent.putExtra("title", entity.title)
        intent.putExtra("url", entity.link)
        startActivity(intent)
        AnimationUtil.setActivityAnimation(context, 0)
    }

    override fun afterViewInit() {
        // autoRefresh plays the refresh animation and invokes onRefresh, so the first load takes
        // the same path as a pull-to-refresh.
        smartRefreshView.autoRefresh()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The arguments must hold a NewItem under "newItem"; the non-null cast throws if it is
        // missing.
        newsItem = arguments?.getSerializable("newItem") as NewItem
    }

    override fun initView(view: View?) {
        smartRefreshView.setOnRefreshLoadMoreListener(this)
        layoutManager = LinearLayoutManager(currentActivity)
        recyclerView.layoutManager = layoutManager
        adapter = createAdapter()
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(this)
        // The retry goes through autoRefresh, so page is reset to 1 and a success replaces the
        // failed state.
        loadingView.setFailedClickListener {
            loadingView.startLoading()
            smartRefreshView.autoRefresh()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Set before the request so that onSuccess and onFailure treat the response as the first
        // page.
        page = 1
        requestLiveGoods()
    }

    override fun onClick(v: View?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.live_shopping_goods_fragment
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
