/*
 * Shows a paged list of the current member's applications for one activity and handles the actions
 * on each row. Each load sends memberId, activityId and pageIndex. A non-empty page is appended
 * and moves pageIndex on by one. Refresh and retry reset pageIndex to 1, and the list is cleared
 * only when that first page arrives. Tapping a row's detail opens the activity link, and a
 * rejected row shows its refusal reason. Tapping the QR marks the row to be reloaded in onResume.
 * Entering a code sends a verification whose VerificationSubscriber calls refreshItemStatus to
 * replace the row with fresh server data.
 */
package com.drabetro.cloud.activityapply

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.drabetro.cloud.activities.LinkActivity
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.interact.DetailPicPreviewActivity
import com.drabetro.cloud.rongjun.code.DialogHelper
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.OpenCmsClient
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.drabetro.ctmediacloud.base.ResultEntity
import com.cmstopcloud.librarys.utils.DialogUtils
import com.cmstopcloud.librarys.utils.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.calnolor.cj_yun.R
import kotlinx.android.synthetic.main.activity_apply_fragment.*

class ActivityApplyFragment() : BaseFragment(),
        com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener,
        ActivityApplyAdapter.OnActivityApplyListener {
    // Kept in the arguments, so a fragment that the system recreates asks for the same list.
    constructor(activityId: Int) : this() {
        arguments = Bundle().apply { putInt("activityId", activityId) }
    }

    // Read from the arguments on every access; requireArguments throws if the fragment has no
    // arguments, and a missing key gives 0.
    private val activityId: Int
        get() = requireArguments().getInt("activityId")

    // Set in initData; because it is lateinit, loadActivityList throws if it runs before initData.
    private lateinit var memberId: String

    private lateinit var adapter: ActivityApplyAdapter
    // Next page to request, starting at 1; it only advances after a non-empty page, so an empty or
    // failed page is asked for again on the next load.
    private var pageIndex = 1
    // Holds the latest list request only; each load replaces it, and onDestroyView cancels it.
    private var client: OpenCmsClient? = null

    // Ends all three indicators, whichever of them was actually running.
    private fun stopRefreshAndLoading() {
        loadingView.stopLoading()
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
    }

    private fun loadActivityList() {
        client = CTMediaCloudRequest.getInstance().requestActivityApply(memberId, activityId, pageIndex,
                ActivityApplyData::class.java, object : CmsSubscriber<ActivityApplyData?>(
                currentActivity
        ) {
            override fun onSuccess(data: ActivityApplyData?) {
                stopRefreshAndLoading()

                val list: Collection<ActivityApplyItem>? = data?.data

                // A null or empty page shows the empty state only on page 1, but on any page it
                // turns off further loading.
                if (list == null || list.isEmpty()) {
                    if (pageIndex == 1) {
                        loadingView.showEmpty()
                    }
                    smartRefreshLayout.setNoMoreData(true)
                    return
                }

                // Clearing waits until page 1 arrives, so old rows stay visible during a refresh.
                // For example, after pages 1 and 2 have loaded pageIndex is 3; a refresh sets it
                // to 1, and the reply clears the list, appends the rows and sets it to 2.
                if (pageIndex == 1) {
                    adapter.clearData()
                }

                adapter.appendData(list)
                ++pageIndex
            }

            override fun onFailure(error: String?) {
                stopRefreshAndLoading()
                // On failure the rows already loaded stay; the failed view appears only when the
                // list is empty.
                if (adapter.getDataSize() == 0) {
                    loadingView.showFailed()
                }
            }
        })
    }

    // Position of a row whose QR preview was opened, or -1 for none; onPhotoClick sets it and
    // onResume uses it.
    private var pendingRefreshPosition = -1

    // Re-fetches one application by its id and the member id and swaps the reply into the list at
    // the same position. Without an account it returns before clearing the pending position.
    // Failures are ignored, and the old row stays.
    fun refreshItemStatus(itemPosition: Int) {
        val userInfo = AccountUtils.getAccountEntity(context) ?: return
        val activityItem = adapter.getItem(itemPosition) as ActivityApplyItem
        pendingRefreshPosition = -1
        CTMediaCloudRequest.getInstance().activityStatusRefresh(activityItem.id!!.toInt(),
                userInfo.memberid.toInt(), ActivityApplyItem::class.java, object : CmsSubscriber<ActivityApplyItem>(currentActivity) {
            override fun onSuccess(data: ActivityApplyItem?) {
                // Replaces the entry in the adapter's own list in place, then redraws just that
                // row.
                adapter.getList()[itemPosition] = data
                adapter.notifyItemChanged(itemPosition)
            }

            override fun onFailure(error: String) {
            }
        })
    }

    private fun openActivityLink(activityItem: ActivityApplyItem?) {
        val intent = Intent(currentActivity, LinkActivity::class.java)
        intent.putExtra("url", activityItem?.url)
        intent.putExtra("appId", 12)
        intent.putExtra("title", resources.getString(R.string.activity_apply))
        startActivity(intent)
    }

    override fun onItemClick(pos: Int) {
        openDetailAt(pos)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadActivityList()
    }

    // Also public, so the same link can be opened for a position from outside the adapter
    // callback.
    fun openDetailAt(position: Int) {
        val activityItem = adapter.getItem(position)
        openActivityLink(activityItem)
    }

    override fun onReasonClick(pos: Int) {
        val item = adapter.getItem(pos) as ActivityApplyItem
        // Checked again here, although the adapter only attaches this callback to rejected rows.
        if (item.isaudit == -1) {
            DialogHelper.showCenterReasonDialog(currentActivity,
                    resources.getString(R.string.refuse_reason), item.reason, resources.getString(R.string.i_know),
                    "", ReasonDialogListener())
        }
    }

    // Shows the loading view, then asks for the first page, which pageIndex already holds.
    override fun afterViewInit() {
        loadingView.startLoading()
        loadActivityList()
    }

    protected override fun getLayoutId(): Int {
        return R.layout.activity_apply_fragment
    }

    override fun initData(argument: Bundle?) {
        memberId = AccountUtils.getMemberId(currentActivity)
    }

    protected override fun initView(view: View) {
        // Retry clears any indicators still running, shows loading and starts again from page 1.
        loadingView.setFailedClickListener {
            stopRefreshAndLoading()
            loadingView.startLoading()

            pageIndex = 1
            loadActivityList()
        }

        smartRefreshLayout.setEnableAutoLoadMore(true)
        smartRefreshLayout.setOnRefreshLoadMoreListener(this)

        adapter = ActivityApplyAdapter(currentActivity)
        recyclerView.layoutManager = LinearLayoutManager(currentActivity)
        recyclerView.adapter = adapter
        adapter.setListener(this)
    }

    override fun onDestroyView() {
        // A page answered after its view is gone has no list to show it in.
        cancelApiRequest(client)
        super.onDestroyView()
    }

    // Pull-to-refresh starts again from page 1; the current rows stay until the reply arrives.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadActivityList()
    }

    override fun onClick(v: View?) {

    }

    // Coming back from the QR preview re-fetches that row, so any change made while the preview
    // was open shows in the list.
    override fun onResume() {
        super.onResume()
        if (pendingRefreshPosition != -1) {
            refreshItemStatus(pendingRefreshPosition)
        }
    }

    override fun onPhotoClick(pos: Int, path: String) {
        // The position is recorded before the preview opens, so onResume knows which row to
        // reload.
        pendingRefreshPosition = pos
        val photoList = ArrayList<String>()
        photoList.add(path)
        val intent = Intent(context, DetailPicPreviewActivity::class.java)
        intent.putStringArrayListExtra("photoList", photoList)
        intent.putExtra("index", 0)
        startActivity(intent)
    }

    override fun onCodeClick(pos: Int) {
        val item = adapter.getItem(pos) as ActivityApplyItem

        // The same checks bind uses, in the same order: expired first, then already verified; each
        // shows a toast instead of the dialog.
        if (item.is_code_expire()) {
            ToastUtils.show(context, R.string.activity_overdue)
            return
        }
        if (item.code_status == 1) {
            ToastUtils.show(context, R.string.activity_has_verificated)
            return
        }
        val instance = DialogUtils.getInstance(context)
        instance.createEditTextDialog(context, R.string.input_code_pass,
                object : DialogUtils.OnEditAlertDialogListener {
                    override fun onPositiveClick(dialog: Dialog, str: String) {
                        // Empty input shows a toast and leaves the dialog open.
                        if (TextUtils.isEmpty(str)) {
                            ToastUtils.show(context, R.string.input_code_pass)
                            return
                        }
                        val userInfo = AccountUtils.getAccountEntity(context)
                        // Without an account the dialog closes and nothing is sent.
                        if (userInfo == null) {
                            dialog.dismiss()
                            return
                        }

                        // Sends the application id, member id, exchange code and the entered text.
                        // The subscriber closes the dialog only on success, so after a failure it
                        // stays open for another try.
                        CTMediaCloudRequest.getInstance().activityVerification(item.id!!.toInt(), userInfo.memberid.toInt(),
                                item.exchange_info?.exchange_code, str, ResultEntity::class.java, VerificationSubscriber(this@ActivityApplyFragment, dialog, pos, context));
                    }

                    override fun onNegativeClick(dialog: Dialog, str: View) {}
                })
    }
}
