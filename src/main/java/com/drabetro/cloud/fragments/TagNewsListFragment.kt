/*
 * Lists one tag's items of a special topic, fetched with requestSpecialListData3 from the
 * arguments. It loads page 1 itself once its view is made, and the topic's pager may also hand it
 * page 1 through updateEntity; every answer, either way, ends in show, which picks the tag's
 * group, replaces or appends rows and sets loadState to 2. Pull-down reloads page 1 and pull-up
 * asks for pageIndex + 1.
 */
package com.drabetro.cloud.fragments

import android.os.Bundle
import android.view.View
import app.adapter.NewsListAdapter
import com.calnolor.cj_yun.R
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.entities.SpecialItemListEntity
import com.drabetro.cloud.views.LoadingView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.OpenCmsClient
import com.drabetro.ctmediacloud.base.CmsSubscriber

/**
 * One tag of a special topic (arguments contentId, tagId, shareSiteId): the tag's items, page by
 * page on pull-up.
 */
class TagNewsListFragment : SpecialSubFragment(), PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter> {

    private var contentId: String? = null
    private var tagId: String? = null
    private var siteId: String? = null
    /**
     * The last page whose answer arrived.
     */
    private var pageIndex = 1
    private lateinit var refreshView: PullToRefreshRecyclerView
    private lateinit var loadingView: LoadingView
    private lateinit var adapter: NewsListAdapter
    /**
     * The latest request, cancelled in onDestroyView.
     */
    private var client: OpenCmsClient? = null

    override fun getLayoutId(): Int = R.layout.tag_news_list_fragment

    override fun initData(savedInstanceState: Bundle?) {
        contentId = arguments?.getString("contentId")
        tagId = arguments?.getString("tagId")
        siteId = arguments?.getString("shareSiteId")
    }

    override fun initView(view: View?) {
        // The view must not be null here; the !! throws if it is.
        refreshView = view!!.findViewById(R.id.pull_refresh_list)
        loadingView = view.findViewById(R.id.loading_view)
        refreshView.setScrollLoadEnabled(true)
        refreshView.setOnRefreshListener(this)
        adapter = NewsListAdapter(currentActivity, refreshView.refreshableView)
        adapter.setOnItemClickListener { position, _ -> ActivityUtils.startNewsDetailActivity(currentActivity, adapter.getItem(position)) }
        refreshView.refreshableView.adapter = adapter
        loadingView.setFailedClickListener {
            loadingView.startLoading()
            loadPage(1)
        }
    }

    override fun afterViewInit() {
        loadingView.startLoading()
        loadPage(1)
    }

    private fun loadPage(page: Int) {
        client = CTMediaCloudRequest.getInstance().requestSpecialListData3(contentId, siteId, tagId, page,
            SpecialItemListEntity::class.java, object : CmsSubscriber<SpecialItemListEntity>(currentActivity) {
                override fun onSuccess(entity: SpecialItemListEntity?) {
                    show(entity, page)
                }

                override fun onFailure(error: String?) {
                    refreshView.onPullDownRefreshComplete()
                    refreshView.onPullUpRefreshComplete()
                    if (adapter.itemCount == 0) {
                        loadingView.showFailed()
                    }
                }
            })
    }

    private fun show(entity: SpecialItemListEntity?, page: Int) {
        // The group whose tagid equals tagId; with no tagId argument the first group is taken. A
        // missing group counts as a page with no items.
        val tag = entity?.list?.firstOrNull { it.tagid == tagId || tagId.isNullOrEmpty() }
        // Set on every answer, even one with no matching group, so the next pull-up asks for the
        // page after this one.
        pageIndex = page
        // 2 marks that a first answer has been shown, even an empty one.
        loadState = 2
        if (page == 1) {
            adapter.setList(tag?.lists ?: ArrayList())
        } else {
            adapter.appendToList(tag?.lists ?: ArrayList())
        }
        refreshView.onPullDownRefreshComplete()
        refreshView.onPullUpRefreshComplete()
        // More pages are offered only when the matched group says there is a next page.
        refreshView.setHasMoreData(tag?.isNextpage == true)
        if (adapter.itemCount == 0) {
            loadingView.showEmpty()
        } else {
            loadingView.stopLoading()
        }
    }

    override fun updateEntity(entity: SpecialItemListEntity?, loadState: Int?) {
        // The pager may call before the view exists or after it is gone; getView() is null then,
        // and show would touch list views that are not set or no longer shown.
        if (view != null) {
            show(entity, 1)
        }
    }

    override fun onPullDownToRefresh(refreshView: PullToRefreshBases<RecyclerViewWithHeaderFooter>?) {
        loadPage(1)
    }

    override fun onPullUpToRefresh(refreshView: PullToRefreshBases<RecyclerViewWithHeaderFooter>?) {
        // With pageIndex 2 this asks for page 3, which show appends.
        loadPage(pageIndex + 1)
    }

    override fun onDestroyView() {
        cancelApiRequest(client)
        super.onDestroyView()
    }
}
