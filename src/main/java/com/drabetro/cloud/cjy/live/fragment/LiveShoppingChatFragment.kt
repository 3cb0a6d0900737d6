/*
 * Shows a live event's comment list, with pinned top comments first, paged by the publish time of
 * the last loaded item. loadComments is the one request path: a lastPublishedTime of 0 means a
 * fresh first page that clears the adapter, while a nonzero value appends the next page for
 * load-more. The refresh button, the failed-view retry and afterViewInit all start from zero, and
 * a successful send event clicks the refresh button. The order button flips orderType and reverses
 * the loaded comments locally, and tapping an item opens a reply screen for it.
 */
package com.drabetro.cloud.cjy.live.fragment

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.cjy.live.LiveReplyCommentActivity
import com.drabetro.cloud.cjy.live.adapter.CommentAdapter
import com.drabetro.cloud.cjy.live.entity.EBLiveCommentEntity
import com.drabetro.cloud.cjy.live.entity.LiveComment
import com.drabetro.cloud.cjy.live.entity.LiveCommentData
import com.drabetro.cloud.entities.NewItem
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.calnolor.cj_yun.R

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.live_shopping_room_fragment.*

@NBSInstrumented
open class LiveShoppingChatFragment : BaseFragment(), OnLoadMoreListener, BaseRecyclerAdapter.OnItemClickListener {

    // Either 0 or 1. It is sent with every request and toggled by orderView, where 1 shows the
    // negation_browsing label.
    private var orderType = 0
    // Paging cursor. 0 asks for the first page; after each non-empty response it takes the
    // published value of the adapter's last item.
    private var lastPublishedTime = 0L
    private lateinit var adapter: CommentAdapter
    private lateinit var layoutManager: LinearLayoutManager
    // Kept so that reverseComments can put the top comments back at the head of the list.
    private var topComments: List<LiveComment>? = null
    // Regular comments only, in their current display order; reverseComments rebuilds the list
    // from this field.
    private var comments: MutableList<LiveComment>? = null
    private var currentItem: NewItem? = null

    override fun getLayoutId() =
        R.layout.live_shopping_room_fragment

    // Subclasses may override this to supply another adapter; initView calls it once.
    open fun createAdapter(): CommentAdapter {
        return CommentAdapter(currentActivity, false)
    }

    open fun getCurrentItem(): NewItem? {
        return currentItem
    }

    open fun setCurrentItem(currentItem: NewItem?) {
        this.currentItem = currentItem
    }

    @Keep
    fun afterSendComment(entity: EBLiveCommentEntity) {
        // Only a successful send reloads. performClick goes through onClick, which resets the
        // cursor and shows the loader.
        if (entity.state) {
            refreshView.performClick()
        }
    }

    override fun initData(bundle: Bundle?) {
        // The newItem argument must be present, because the non-null cast throws without it.
        setCurrentItem(arguments?.getSerializable("newItem") as NewItem)
        // Registration is by method name, so afterSendComment carries @Keep; the matching
        // unregister is in onDestroyView.
        EventBus.getDefault().register(this, "afterSendComment", EBLiveCommentEntity::class.java)
    }

    override fun afterViewInit() {
        // The count reads 0 until the first response replaces it with the server total.
        numView.text = String.format(getString(R.string.comment_num_text), 0)
        loadingView.startLoading()
        loadComments()
    }

    override fun initView(view: View?) {
        smartRefreshView.setOnLoadMoreListener(this)
        // Pull-to-refresh is off; new pages come only from load-more, and full reloads come from
        // the refresh button.
        smartRefreshView.setEnableRefresh(false)
        layoutManager = LinearLayoutManager(currentActivity)
        recyclerView.layoutManager = layoutManager
        adapter = createAdapter()
        recyclerView.adapter = adapter
        refreshView.setOnClickListener(this)
        orderView.setOnClickListener(this)
        adapter.setOnItemClickListener(this)
        loadingView.setFailedClickListener {
            loadingView.stopLoading()
            // A retry restarts from the first page.
            lastPublishedTime = 0
            loadComments()
        }
    }

    // Called on success and on failure alike, so no spinner is left running.
    private fun stopLoadingAndRefresh() {
        loadingView.stopLoading()
        smartRefreshView.finishLoadMore()
        smartRefreshView.finishRefresh()
    }

    private fun loadComments() {
        CTMediaCloudRequest.getInstance()
            .requestLiveCommentList(
                getCurrentItem()?.contentid,
                AccountUtils.getMemberId(currentActivity),
                orderType,
                lastPublishedTime,
                getCurrentItem()?.siteid,
                LiveCommentData::class.java,
                object : CmsBackgroundSubscriber<LiveCommentData>(currentActivity) {
                    override fun onSuccess(liveCommentData: LiveCommentData?) {
                        stopLoadingAndRefresh()
                        val lists = liveCommentData?.lists
                        val liveTopComments = liveCommentData?.top
                        // With nothing returned, a first page shows the empty state and turns
                        // paging off; on a later page the list is left unchanged.
                        if ((lists == null || lists.isEmpty()) && (liveTopComments == null || liveTopComments.isEmpty())) {
                            if (lastPublishedTime == 0L) {
                                loadingView.showEmpty(
                                    R.drawable.five_no_data,
                                    R.string.no_comments
                                )
                                smartRefreshView.setEnableRefresh(false)
                                smartRefreshView.setEnableLoadMore(false)
                            }
                        } else {
                            // A first page replaces everything and turns paging back on, clearing
                            // any earlier no-more-data flag.
                            if (lastPublishedTime == 0L) {
                                adapter.clear()
                                smartRefreshView.setEnableLoadMore(true)
                                smartRefreshView.setNoMoreData(false)
                            }
                            // Top comments are added to the adapter only on the first page, so
                            // they stay at the head; later pages just update the stored copy.
                            if (liveTopComments != null && liveTopComments.isNotEmpty()) {
                                topComments = liveTopComments
                                if (lastPublishedTime == 0L) {
                                    adapter.appendData(liveTopComments)
                                }
                            }
                            if (lists != null && lists.isNotEmpty()) {
                                if (lastPublishedTime == 0L) {
                                    comments = lists.toMutableList()
                                } else {
                                    comments?.addAll(lists)
                                }
                                adapter.appendData(lists)
                            } else {
                                // An empty regular list marks the end of paging, even when top
                                // comments came back.
                                smartRefreshView.setNoMoreData(true)
                            }
                            numView.text =
                                String.format(getString(R.string.comment_num_text), liveCommentData!!.total)
                            // Example: a first page of 2 top and 20 regular comments leaves 22
                            // items, so the cursor becomes the published value of item 21, the
                            // last regular comment. If only top comments arrived, a top comment's
                            // time is used.
                            lastPublishedTime =
                                (adapter.getItem(adapter.getDataSize() - 1) as LiveComment).published
                        }
                    }

                    override fun onFailure(message: String?) {
                        stopLoadingAndRefresh()
                        // A failed later page keeps the current list; only a failed first page
                        // swaps in the failed view.
                        if (lastPublishedTime == 0L) {
                            loadingView.showFailed()
                        }
                    }
                })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        loadComments()
    }

    // Flips the loaded comments without fetching them again. Example: regular comments published
    // 30, 20, 10 become 10, 20, 30 after the top comments, and the cursor becomes 30.
    private fun reverseComments() {
        // If nothing has loaded yet, only orderType and the label change.
        if (comments == null) return
        adapter.clear()
        adapter.appendData(topComments)
        comments = comments?.reversed()?.toMutableList()
        adapter.appendData(comments)
        lastPublishedTime = (adapter.getItem(adapter.getDataSize() - 1) as LiveComment).published
    }

    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        if (v == refreshView) {
            lastPublishedTime = 0
            loadingView.startLoading()
            loadComments()
        } else if (v == orderView) {
            var drawable: Drawable?
            if (orderType == 1) {
                orderType = 0
                orderView.text = resources.getString(R.string.position_browsing)
                drawable =
                    ContextCompat.getDrawable(currentActivity, R.drawable.up_arrow_icon)
            } else {
                orderType = 1
                orderView.text = resources.getString(R.string.negation_browsing)
                drawable = ContextCompat.getDrawable(
                    currentActivity,
                    R.drawable.live_shopping_down_arrow
                )
            }
            // setCompoundDrawables draws using each drawable's own bounds, so the icon is first
            // sized to a 10dp square.
            val resId = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP)
            drawable?.setBounds(0, 0, resId, resId)
            orderView.setCompoundDrawables(drawable, null, null, null)
            reverseComments()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onItemClick(position: Int, itemView: View?) {
        // Positions count the top comments too, so pinned comments can also be replied to.
        val item = adapter.getItem(position) as LiveComment
        openReplyComment(item.id, item.name)
    }

    // The reply screen receives the live content id, the comment id as rid, the site id and the
    // author's name as reply_nick.
    private fun openReplyComment(rid: String?, replyNick: String?) {
        val intent = Intent(context, LiveReplyCommentActivity::class.java)
        intent.putExtra("liveid", getCurrentItem()?.contentid)
        intent.putExtra("rid", rid)
        intent.putExtra("shareSiteId", getCurrentItem()?.siteid)
        intent.putExtra("reply_nick", replyNick)
        startActivityForResult(intent, 500)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the subscription made in initData when the view goes away, so no send event is
        // delivered to a fragment without its views.
        EventBus.getDefault().unregister(this)
    }
}
