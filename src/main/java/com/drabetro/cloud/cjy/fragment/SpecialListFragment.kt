/*
 * Shows a special topic as one scrolling list grouped by tag, with a tab strip kept in step with
 * the scroll position and separate paging for each tag. loadSpecialList requests the data, and
 * onSuccess passes the entity to applyEntity. On the initial load, applyEntity tracks the page,
 * builds the tabs, resets every tag's page counter and refills the adapter. On later loads it
 * records the page for one tag and updates only that tag's group. Footer clicks read tagPages to
 * request a tag's next page, and pull-to-refresh reloads page 1 of the first tag.
 */
package com.drabetro.cloud.cjy.fragment

import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.common.SpecialPageListener
import app.special.tag.SpecialTagAdapter
import app.upload.BehaviorTracker
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.entities.SpecialItemListEntity
import com.drabetro.cloud.entities.SpecialItemListEntity.TagListEntity
import com.drabetro.cloud.fragments.CjyNewsSpecialFragment
import com.drabetro.cloud.views.SpecialHeaderView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.calnolor.cj_yun.R
import kotlinx.android.synthetic.main.cjy_six_fragment_special_tag.*

class SpecialListFragment : CjyNewsSpecialFragment(), SpecialHeaderView.HeaderListener, SpecialPageListener,
    com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener {

    override fun getLayoutId(): Int {
        return R.layout.cjy_six_fragment_special_tag
    }

    private var contentAdapter: SpecialTagAdapter? = null
    // Maps tagid to the last page loaded for that tag. It is filled with 1 for every tag on the
    // initial load, set on each later load, and read and incremented by the footer click.
    private val tagPages = LinkedHashMap<String, Int>()

    private fun setupTabs(entity: SpecialItemListEntity) {
        val names: MutableList<String> = ArrayList()
        for (tag in entity.list) {
            names.add(tag.tag)
        }

        // themecolor must be a string Color.parseColor accepts, such as "#RRGGBB"; the same color
        // is reused for the adapter's tag color.
        tabView.setTabs(names, Color.parseColor(entity.themecolor))
    }

    private fun applyEntity(
        isInitial: Boolean,
        tagId: String?,
        page: Int,
        entity: SpecialItemListEntity
    ) {
        var pageName: String
        if (isInitial) {
            // The tracked name is the tracker's path string, or its other-module name when the
            // previous activity is not trackable, followed by the topic title.
            pageName = if (BehaviorTracker.getInstance().isPreviousActivityTrackable) {
                (BehaviorTracker.getInstance().getPathString()
                    .toString() + entity.title)
            } else {
                (BehaviorTracker.getInstance().getOtherModuleName()
                    .toString() + entity.title)
            }
            BehaviorTracker.getInstance().trackPage(
                currentActivity,
                pageName,
                entity.stat_url
            )
            setupTabs(entity)
            for (item in entity.list) {
                // Every tag restarts at page 1, so a footer click after an initial load asks for
                // page 2.
                tagPages[item.tagid] = 1
            }
            specialHeaderView.bindData(entity, newsItem, this)
            contentAdapter?.setTagColor(Color.parseColor(entity.themecolor))
            // Clearing first means a repeated initial load, for example the failure retry,
            // replaces the groups instead of appending duplicates.
            contentAdapter?.clearItems()
            contentAdapter?.addItems(entity.list)
            return
        }
        var tag = tagId
        // A null tagId comes from pull-to-refresh, and in that case the first tag in the response
        // is updated.
        if (tag == null) {
            tag = entity.list[0].tagid ?: ""
        }
        tagPages[tag] = page
        var index = 0
        var position = 0
        // The loop finds the adapter group for the tag; the last match wins, and an unknown tag
        // falls back to group 0. For tagids [a, b, c] and tag "b", position becomes 1.
        for (t in entity.list) {
            if (t.tagid == tag) {
                position = index
            }
            ++index
        }
        contentAdapter?.updateTagItems(entity.list?.get(position), position, page)
    }

    private fun loadSpecialList(isInitial: Boolean, tagId: String?, page: Int) {
        // While a load is running, any new request is dropped. A refresh or footer click at that
        // moment then only shows its animation.
        if (loadingView?.isLoading == true) {
            return
        }
        // Only the initial load covers the screen with the loading view; later loads just set the
        // flag, so the list stays visible.
        if (isInitial) {
            loadingView?.startLoading()
        } else {
            loadingView?.setIsLoading(true)
        }
        CTMediaCloudRequest.getInstance().requestSpecialListData(
            newsItem?.contentid,
            newsItem?.siteid, tagId, page,
            SpecialItemListEntity::class.java,
            object : CmsSubscriber<SpecialItemListEntity>(currentActivity) {
                override fun onSuccess(entity: SpecialItemListEntity) {
                    // finishLoading runs first in both callbacks so the refresh and load-more
                    // animations stop whatever the result.
                    finishLoading()
                    // A response with no toparea and an empty list counts as empty: the initial
                    // load shows the empty state, and later loads only clear the loading flag.
                    if (entity.toparea == null && (entity.list == null
                                || entity.list.size == 0)
                    ) {
                        if (isInitial) {
                            loadingView?.showEmpty()
                        } else {
                            loadingView?.setIsLoading(false)
                        }
                        return
                    }
                    loadingView?.stopLoading()
                    applyEntity(isInitial, tagId, page, entity)
                }

                override fun onFailure(errStr: String) {
                    finishLoading()
                    if (isInitial) {
                        loadingView?.showFailed()
                    } else {
                        loadingView?.setIsLoading(false)
                    }
                }
            })
    }

    // Both are finished because either a refresh or a footer-started load-more animation may be
    // running.
    override fun finishLoading() {
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
    }

    override fun afterViewInit() {
        loadSpecialList(true, null, 1)
    }

    override fun initView(view: View?) {
        loadingView = findView(R.id.loadingView)
        loadingView.setFailedClickListener {
            loadingView.stopLoading()
            loadSpecialList(true, null, 1)
        }
        smartRefreshLayout.setEnableAutoLoadMore(true)
        // Load more is not offered when the list does not fill the screen.
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        // Only the refresh listener is registered, so further pages are requested from the footer
        // click rather than from load-more callbacks.
        smartRefreshLayout.setOnRefreshListener(this)
        recyclerView.layoutManager = LinearLayoutManager(currentActivity)
        contentAdapter = SpecialTagAdapter()
        recyclerView.adapter = contentAdapter
        // Footer click loads the next page of that tag
        contentAdapter?.setFooterClickListener { view, position, tag ->
            view.visibility = View.GONE
            smartRefreshLayout.autoLoadMoreAnimationOnly()
            val tagEntity = contentAdapter?.getItem(position)
                ?: return@setFooterClickListener
            val tagId = tagEntity.tagid
            // A tag at page 2 requests page 3; a tag missing from tagPages is treated as page 1
            // and requests page 2.
            var page = tagPages[tagId] ?: 1
            page += 1
            loadSpecialList(false, tagId, page)
        }
        contentAdapter?.setItemClickListener { v, groupPosition, childPosition ->
            val tagEntity =
                contentAdapter?.getItem(groupPosition)
            // A missing group or child ends the click without opening anything.
            val newItem = tagEntity?.lists?.get(childPosition) ?: return@setItemClickListener
            ActivityUtils.startNewsDetailActivity(currentActivity, newItem)
        }
        // Keep the selected tab in sync with the scrolled section
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val current = layoutManager.findFirstVisibleItemPosition()
                // The value contentAdapter.getColorAt returns for the first visible adapter
                // position is used as the tab index; with no adapter, tab 0 is selected.
                val position = contentAdapter?.getColorAt(current) ?: 0
                tabView.setCurrentItem(position)
            }
        })
        tabView.setOnTabChangedListener { position: Int ->
            val targetPosition = contentAdapter?.buildPositions(position) ?: 0
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(targetPosition, 0)
        }
    }

    override fun refreshHeader() {
        specialHeaderView.refreshData()
    }

    override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout?) {
        // Refresh is not an initial load, so it keeps the header and the other tags and reloads
        // only page 1 of the first tag.
        loadSpecialList(false, null, 1)
    }
}
