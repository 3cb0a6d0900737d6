/*
 * Builds a grid of code tiles and routes taps to the code screen, the scanner, certification or a
 * news detail. initView seeds two fixed tiles. afterViewInit starts the setting request, which may
 * append a third business tile, and the status request, which records state and reason for the
 * logged-in member. Taps are ignored until the setting has loaded, and the see-code tile also
 * waits for the status. Login events from EventBus and every resume refresh the status.
 */
package com.drabetro.cloud.rongjun.code

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.annotation.Keep
import com.drabetro.cloud.activities.FiveScannerActivity
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.entities.LoginAccountEntity
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.listener.LoginType
import com.drabetro.cloud.rongjun.code.entity.RongJunCommonEntity
import com.drabetro.cloud.rongjun.code.entity.RongJunSettingEntity
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.utils.DialogUtils
import com.calnolor.cj_yun.R
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.rongjun_code_home_fragment.*

class RongJunCodeHomeFragment : BaseFragment(), AdapterView.OnItemClickListener {

    private val adapter = CodeHomeAdapter()

    // Content of the latest setting response; the third tile opens it.
    private var newsItem: NewItem? = null
    // Set once the business entry has been appended, so a later successful load adds no second tile.
    private var businessAdded = false
    // Null until a setting request succeeds; onItemClick ignores every tap until then, and it is
    // handed to certification.
    private var settingEntity: RongJunSettingEntity? = null
    // True after any successful status response; handleSeeCode does nothing while it is false.
    private var commonLoaded = false
    // Review status from the status response, or -1 when the entity or its state is absent; the
    // codes are listed in handleSeeCode.
    private var state = -1
    // Refusal text shown in the dialog for state 2; may be null.
    private var reason: String? = null

    override fun getLayoutId() = R.layout.rongjun_code_home_fragment

    // Opens the scanner with picture scanning enabled, taking the frame's top padding, width and
    // height from the player module's dimension resources.
    private fun openScanner() {
        val intent = Intent(context, FiveScannerActivity::class.java)
        intent.putExtra("is_enable_scan_from_pic", true)
        intent.putExtra(
            "scan_frame_top_padding",
            resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_180DP)
        )
        intent.putExtra("scan_frame_width", resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_200DP))
        intent.putExtra("scan_frame_height", resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_200DP))
        startActivity(intent)
    }

    // Does nothing when logged out, leaving state and commonLoaded as they were. Success does not
    // stop the loading view; failure shows its failed state, whose retry reruns afterViewInit.
    private fun loadCommonEntity() {
        if (AccountUtils.isLogin(currentActivity)) {
            CTMediaCloudRequest.getInstance().requestRongJunCommon(
                AccountUtils.getMemberId(currentActivity),
                RongJunCommonEntity::class.java, object : CmsSubscriber<RongJunCommonEntity>(currentActivity) {
                    override fun onSuccess(entity: RongJunCommonEntity?) {
                        commonLoaded = true
                        state = entity?.state ?: -1
                        reason = entity?.reason
                    }

                    override fun onFailure(msg: String?) {
                        loadingView.showFailed()
                    }
                })
        }
    }

    // Success stops the loading view and stores the entity and its content; failure shows the
    // failed view.
    private fun loadSettingEntity() {
        CTMediaCloudRequest.getInstance().requestRongJunSetting(
            RongJunSettingEntity::class.java, object :
                CmsSubscriber<RongJunSettingEntity>(currentActivity) {
                override fun onSuccess(entity: RongJunSettingEntity?) {
                    loadingView.stopLoading()
                    newsItem = entity?.content
                    settingEntity = entity
                    // Without content the grid keeps two tiles, so position 2 can never be tapped.
                    if (newsItem == null || businessAdded) {
                        return
                    }
                    // The business entry is only shown when the setting carries a news item
                    val newItem = NewItem()
                    newItem.title = getString(R.string.business)
                    newItem.drawableId = R.drawable.rongjun_business_pic
                    adapter.appendToList(newItem)
                    businessAdded = true
                }

                override fun onFailure(msg: String?) {
                    loadingView.showFailed()
                }
            })
    }

    // Logged-out users are sent to login; a logged-in user whose status hasn't loaded gets no
    // response to the tap.
    private fun handleSeeCode() {
        if (!AccountUtils.isLogin(currentActivity)) {
            ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN)
            return
        }
        if (!commonLoaded) {
            return
        }
        // -1: not applied, 0: pending review, 1: approved, 2: refused
        when (state) {
            -1 -> {
                openCertification()
            }
            0 -> {
                val text = resources.getString(R.string.pending_review)
                DialogHelper.DialogFactory.showCenterReasonDialog(
                    currentActivity,
                    text,
                    null,
                    resources.getString(R.string.knowed),
                    null,
                    null
                )
            }
            1 -> {
                startActivity(Intent(currentActivity, RongJunCodeActivity::class.java))
            }
            2 -> {
                DialogHelper.DialogFactory.showCenterReasonDialog(
                    currentActivity,
                    resources.getString(R.string.refuse_reason),
                    reason,
                    resources.getString(R.string.knowed),
                    resources.getString(R.string.to_apply),
                    object : DialogUtils.OnAlertDialogListener {
                        override fun onNegativeClick(dialog: Dialog?, view: View?) {
                        }

                        // Choosing to apply again reopens certification with the stored setting.
                        override fun onPositiveClick(dialog: Dialog?, view: View?) {
                            openCertification()
                        }
                    })
            }
        }
    }

    // Reached only from position 2, which exists only after a setting response carried content.
    private fun openNewsDetail() {
        ActivityUtils.startNewsDetailActivity(currentActivity, newsItem)
    }

    // On this path onItemClick has already checked that settingEntity is non-null.
    private fun openCertification() {
        val intent = Intent(currentActivity, RongJunCertificationActivity::class.java)
        intent.putExtra("setting", settingEntity)
        startActivity(intent)
    }

    // EventBus calls this by the name registered in initData, so the name must stay and @Keep
    // stops shrinking from removing it. A successful login refreshes the status, and every login
    // event reloads the avatar.
    @Keep
    fun afterLogin(entity: LoginAccountEntity) {
        if (entity.isSuccess) {
            loadCommonEntity()
        }
        imageLoader.displayImage(AccountUtils.getAccountThumb(currentActivity), avatarView, ImageOptionsUtils.getOptions(R.drawable.rongjun_person))
    }

    // Runs on first setup and again from the failed-view retry; businessAdded keeps a retry from
    // appending a second business tile.
    override fun afterViewInit() {
        loadingView.startLoading()
        loadSettingEntity()
        loadCommonEntity()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Login results are delivered to afterLogin
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity::class.java)
    }

    // Seeds tiles at position 0 (see code) and 1 (scan); onItemClick depends on this order.
    override fun initView(rootView: View?) {
        loadingView.setFailedClickListener {
            afterViewInit()
        }
        gridView.adapter = adapter
        gridView.setOnItemClickListener(this)
        val list = ArrayList<NewItem>()
        val seeItem = NewItem()
        seeItem.title = getString(R.string.see_code)
        seeItem.drawableId = R.drawable.rongjun_see_code_pic
        list.add(seeItem)
        val scanItem = NewItem()
        scanItem.title = getString(R.string.scan_code)
        scanItem.drawableId = R.drawable.rongjun_scan_pic
        list.add(scanItem)
        adapter.setList(currentActivity, list)
    }

    override fun onClick(v: View?) {

    }

    // Drops the registration made in initData so the bus no longer delivers to this fragment.
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // Dispatches by position: 0 see code, 1 scanner, 2 business news.
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (settingEntity == null) {
            return
        }
        when (position) {
            0 -> {
                handleSeeCode()
            }
            1 -> {
                openScanner()
            }
            2 -> {
                openNewsDetail()
            }
        }
    }

    // Each resume refreshes the status, so a review decision made meanwhile applies on the next
    // tap.
    override fun onResume() {
        super.onResume()
        onTabResumeFragment()
    }

    override fun onTabResumeFragment() {
        super.onTabResumeFragment()
        if (AccountUtils.isLogin(currentActivity)) {
            loadCommonEntity()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
