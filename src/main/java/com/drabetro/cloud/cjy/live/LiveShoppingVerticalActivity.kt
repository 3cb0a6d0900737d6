/*
 * Plays a vertical live-shopping stream and keeps its overlays in step with the server's live
 * detail and with websocket messages. The Intent's NewItem must carry a content id, or the screen
 * closes at once. After the views are set up, a websocket service is started and loadDetail
 * fetches a LiveDetailEntity; its success handler stores liveDetail and then refreshes playback,
 * barrage, anchor info, the seat picker and the bottom bar, in that order. EventBus events can
 * either trigger the same reload or add barrage items. The playOnResume flag, resumeTime,
 * countdownView and currentSeat are shared across the lifecycle callbacks, so they decide whether
 * playback pauses or resumes and how much viewing time is reported.
 */
package com.drabetro.cloud.cjy.live

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.live.chat.LiveWebSocketEvent
import com.drabetro.cloud.cjy.live.chat.LiveWebSocketService
import com.drabetro.cloud.cjy.live.countdownview.CountdownView
import com.drabetro.cloud.cjy.live.entity.BarrageEntity
import com.drabetro.cloud.cjy.live.entity.EBLiveShoppingStateEntity
import com.drabetro.cloud.cjy.live.entity.LiveDetailEntity
import com.drabetro.cloud.cjy.live.entity.Seat
import com.drabetro.cloud.cjy.task.learn.LearnHelper
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.NewsDetailEntity
import com.drabetro.cloud.listener.LoginType
import com.drabetro.cloud.utils.LogUtils
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.cloud.views.RoundRectDrawable
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber
import app.share.ShareHelper
import app.share.StatusBarUtils
import app.upload.BehaviorTracker
import com.cmstopcloud.librarys.utils.AnimationUtil
import com.cmstopcloud.librarys.utils.FastJsonTools
import com.cmstopcloud.librarys.utils.ToastUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.calnolor.cj_yun.R
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.live_shopping_vertical_activity.*
import org.json.JSONObject
import tv.danmaku.ijk.media.player.IMediaPlayer
import java.text.DecimalFormat

@NBSInstrumented
class LiveShoppingVerticalActivity : BaseActivity() {
    /**
     * Created on the first tap on moreSeatsLayout from the stream list loaded at that moment, and
     * then reshown unchanged on later taps.
     */
    private var seatDialog: Dialog? = null
    private var newItem: NewItem? = null
    private var liveDetail: LiveDetailEntity? = null

    /**
     * Starts from the server's like_count on each detail load and goes up by one after each
     * successful like request.
     */
    private var likeCount: Int = 0
    /**
     * Once set, later taps on zanBtn only play the addLike effect and send no further request.
     */
    private var liked = false
    private var summaryContent: String? = null
    private var serviceIntent: Intent? = null
    /**
     * Set in onResume; onPause subtracts it from the current time to get the viewing duration it
     * reports.
     */
    private var resumeTime: Long = 0
    /**
     * Points at topCountdownView or centerCountdownView, depending on the trailer style, and stays
     * null while no trailer is shown. onResume and the completion listener both go by its
     * visibility.
     */
    private var countdownView: CountdownView? = null
    private var chatroomTitle: String? = null
    private var summaryTitle: String? = null
    private var goodsTitle: String? = null

    /**
     * The stream now playing. Kept across reloads, so a reload replays the user's chosen seat and
     * does not fall back to the first stream.
     */
    private var currentSeat: Seat? = null

    /**
     * Created only when the item has a positive task_id, so every call to it is null-safe and does
     * nothing for other items.
     */
    private var learnTaskHelper: LearnHelper? = null

    /**
     * X position of the last ACTION_DOWN, used as the origin for the info panel's horizontal
     * swipe.
     */
    private var touchDownX = 0f

    /**
     * 直播状态
     */
    private var streamState = 2

    /**
     * 播放控制成为页面跳转或者回退的控制
     */
    private var playOnResume = true
    /**
     * Read only by openComment; when false, the comment screen is not opened and a toast is shown.
     */
    private var commentEnabled = true

    override fun getLayoutId(): Int {
        return R.layout.live_shopping_vertical_activity
    }

    /**
     * Returns before the EventBus registration when there is no content id. afterViewInit then
     * sees isFinishing and skips the service start and the load.
     */
    override fun initData(savedInstanceState: Bundle?) {
        newItem = intent?.getSerializableExtra("newItem") as? NewItem
        if (TextUtils.isEmpty(newItem?.contentid)) {
            finishActi(this, 1)
            return
        }
        StatusBarUtils.setStatusBar(this, 0, false)
        // Each handler is registered by method name and event type, which is why both handlers
        // carry @Keep.
        EventBus.getDefault().register(this, "onMessage", LiveWebSocketEvent::class.java)
        EventBus.getDefault().register(this, "onLiveStateChange", EBLiveShoppingStateEntity::class.java)
    }

    override fun initView() {
        closeView.setOnClickListener(this)
        moreSeatsLayout.setOnClickListener(this)
        commentView.setOnClickListener(this)
        shareBtn.setOnClickListener(this)
        commentBtn.setOnClickListener(this)
        desBtn.setOnClickListener(this)
        shoppingBtn.setOnClickListener(this)
        zanBtn.setOnClickListener(this)
        trailerView.setOnClickListener(this)

        viewersView.background = ShapeUtils.createRectangleGradientDrawable(resources.getDimension(com.zt.player.R.dimen.DIMEN_13DP), ContextCompat.getColor(this, R.color.color_33000000))
        val noticeDrawable = RoundRectDrawable(
                resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP),
                ContextCompat.getColor(this, R.color.color_33000000),
                0, 0, ContextCompat.getColor(this, R.color.color_232323),
                resources.getDimensionPixelSize(R.dimen.DIMEN_4DP),
                booleanArrayOf(true, true, true, true)
        )
        centerCountdownView.background = noticeDrawable

        loadingView.setFailedClickListener { retryLoad() }

        // A missing task_id counts as 0, so no helper is created.
        if ((newItem?.task_id ?: 0) > 0) {
            learnTaskHelper = LearnHelper()
        }
    }

    /**
     * Guards against the early finish in initData. The websocket service is started before the
     * first detail request so that messages are already arriving by the time the detail loads.
     */
    override fun afterViewInit() {
        if (isFinishing) {
            return
        }
        videoView.setOnCompletionListener { showMaskOnCompletion(it) }
        startLiveService()
        loadingView.startLoading()
        loadDetail()
    }

    @Keep
    @Throws(Exception::class)
    fun onMessage(event: LiveWebSocketEvent) {
        LogUtils.log("LiveWebSocket", "message:" + event.message)
        // When the item has no siteid, this fallback value is compared with the event's
        // shareSiteId.
        val siteId = newItem?.siteid ?: "10008"

        // Only messages for this live item and site are handled; all others are ignored.
        if (event.liveId == newItem?.contentid && event.shareSiteId == siteId) {
            val notice = JSONObject(event.message).getString("notice")
            // A refresh notice reloads the whole detail. Any other message is parsed as a barrage
            // item and added on the UI thread.
            if (notice == LiveWebSocketService.streamRefresh) {
                loadDetail()
            }
            else {
                val entity = FastJsonTools.createJsonBean(event.message, BarrageEntity::class.java)
                runOnUiThread { showBarrage(entity) }
            }
        }
    }

    @Keep
    fun onLiveStateChange(event: EBLiveShoppingStateEntity) {
        // Only LIVE_PAUSE is acted on; other states fall through without effect.
        when (event.liveStatus) {
            EBLiveShoppingStateEntity.LIVE_PAUSE -> {
                videoView.pause()
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * playOnResume is cleared before this screen opens its comment, goods or reply screens, so
     * that onPause leaves the video playing. Returning here sets it back so the next real pause
     * stops playback again.
     */
    override fun onResume() {
        super.onResume()
        if (!playOnResume) {
            playOnResume = true
        }

        // While a countdown is shown, either before start or after the video completed, playback
        // is not restarted and the learning timer is not started; only resumeTime is reset.
        if (countdownView != null && countdownView?.visibility == View.VISIBLE) {
            resumeTime = System.currentTimeMillis()
            return
        }
        // Restarts only a seat whose status is 2. Seats shown through the stream-state overlay are
        // not restarted.
        if (!videoView.isPlaying && currentSeat != null && currentSeat?.status == 2) {
            videoView.startPlayback()
        }
        resumeTime = System.currentTimeMillis()
        learnTaskHelper?.startLearn()
    }

    override fun onPause() {
        super.onPause()
        // The pause is skipped while playOnResume is false, so the video keeps playing under the
        // overlay screens this activity opens.
        if (videoView.isPlaying && playOnResume) {
            videoView.pause()
        }
        if (newItem != null) {
            // Example: resumed at 1,000,000 ms and paused at 1,030,000 ms gives a duration of
            // 30,000 ms. Both the behavior tracker and the live log receive this value.
            val duration = System.currentTimeMillis() - resumeTime
            BehaviorTracker.getInstance().trackView(this, newItem!!.appid, newItem!!.contentid.toString(), newItem!!.title, duration, newItem!!.siteid, newItem!!.pageSource, "", "0")
            CTMediaCloudRequest.getInstance().postLiveLog(newItem!!.contentid, newItem!!.siteid, System.currentTimeMillis() - resumeTime, String::class.java)
        }
        newItem?.let {
            learnTaskHelper?.stopLearn(this, it)
        }
    }

    /**
     * Releases the player, stops the websocket service started in afterViewInit and removes both
     * EventBus handlers.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoView.release(true)
        serviceIntent?.let {
            stopService(it)
        }
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            closeView -> {
                finishActi(this, 1)
            }
            moreSeatsLayout -> {
                if (seatDialog == null) {
                    // The callback switches playback to the chosen seat via selectSeat.
                    seatDialog = LiveDialogs.showSeatsDialog(this, liveDetail?.stream) {
                        _, seat -> selectSeat(seat)
                    }
                }
                else {
                    seatDialog?.show()
                }
            }
            commentView -> {
                openComment()
            }
            shareBtn -> {
                shareContent()
            }
            commentBtn -> {
                playOnResume = false
                val intent = Intent(this, LiveCommentDialogActivity::class.java)
                intent.putExtra("newItem", newItem)
                intent.putExtra("title", chatroomTitle)
                startActivity(intent)
                AnimationUtil.setActivityAnimation(activity, 7)
            }
            desBtn -> {
                LiveDialogs.showDescDialog(this, summaryTitle, summaryContent)
            }
            shoppingBtn -> {
                playOnResume = false
                val intent = Intent(this, LiveGoodsDialogActivity::class.java)
                intent.putExtra("newItem", newItem)
                intent.putExtra("title", goodsTitle)
                startActivity(intent)
                AnimationUtil.setActivityAnimation(activity, 7)
            }
            zanBtn -> {
                likeLive()
            }
            // Tapping the trailer hides the centre notice and countdown and plays the trailer
            // source that updatePlayback set earlier.
            trailerView -> {
                noticeLayout.visibility = View.GONE
                countdownView?.visibility = View.GONE
                videoView.startPlayback()
            }
            // This listener is attached only in updateStreamState, and the action depends on the
            // status shown there: 2 hides the overlay, 3 reloads the detail, and any other status
            // (1 or 5) closes the screen.
            streamStateBtn -> {
                when (streamState) {
                    2 -> {
                        streamStateLayout.visibility = View.GONE
                    }

                    3 -> {
                        streamStateLayout.visibility = View.GONE
                        loadingView.startLoading()
                        loadDetail()
                    }

                    else -> {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Showing the countdown view again on completion makes onResume skip restarting playback.
     */
    private fun showMaskOnCompletion(mp: IMediaPlayer?) {
        countdownView?.visibility = View.VISIBLE
    }

    /**
     * 选择一路流
     */
    private fun selectSeat(seat: Seat?) {
        currentSeat = seat
        videoView.onDestroy()
        if (seat == null) {
            videoView.playVideo(null, liveDetail?.thumb)
        }
        else {
            if (!updateStreamState(seat.status)) return
            videoView.playVideo(seat.m3u8_url, seat.thumb)
            videoView.startPlayback()
        }
    }

    /**
     * 点赞
     */
    private fun likeLive() {
        // A like is sent to the server only once. A failed request leaves liked false, so the next
        // tap sends it again.
        if (liked) {
            zanBtn.addLike()
        }
        else {
            CTMediaCloudRequest.getInstance().zanLive(
                    newItem?.contentid,
                    newItem?.siteid,
                    AccountUtils.getMemberId(this), "up",
                    String::class.java, object : CmsBackgroundSubscriber<String>(this) {
                        override fun onSuccess(entity: String?) {
                            ActivityUtils.getIntegarl(this@LiveShoppingVerticalActivity.activity, "SYS_LIKE")
                            liked = true
                            likeCount++
                            zanIconView.setImageResource(R.drawable.live_shopping_vertical_zaned_btn_icon)
                            zanNumView.setBadgeText(formatNumber(likeCount))
                        }

                        override fun onFailure(error: String?) {}
                    })
        }
    }

    private fun shareContent() {
        CTMediaCloudRequest.getInstance().shareLive(newItem?.contentid)
        ShareHelper.showSimpleShareDialog(this, buildShareEntity())
    }

    /**
     * 评论
     */
    private fun openComment() {
        // Checks run in order: comments disabled, then login. The login screen is opened instead
        // when the user is not signed in.
        if (!commentEnabled) {
            ToastUtils.show(this, R.string.notcomment)
            return
        }

        if (!AccountUtils.isLogin(this)) {
            ActivityUtils.startLoginActivity(this, LoginType.LOGIN)
            return
        }

        playOnResume = false
        // Concatenating with an empty string turns a null content id into the text "null" rather
        // than null.
        val liveId = newItem?.contentid + ""
        val intent = Intent(this, LiveReplyCommentActivity::class.java)
        intent.putExtra("liveid", liveId)
        intent.putExtra("shareSiteId", newItem?.siteid)
        // Started for a result with request code 500.
        startActivityForResult(intent, 500)
        AnimationUtil.setActivityAnimation(this, 7)
    }

    /**
     * 加载数据
     */
    private fun loadDetail() {
        // Also called from websocket refresh notices, the countdown end, the stream-state retry
        // button and the failed-view retry.
        val item = newItem
        val userId = AccountUtils.getMemberId(this)
        CTMediaCloudRequest.getInstance().requestLiveShoppingDetail(
                item?.contentid, item?.siteid, userId,
                LiveDetailEntity::class.java,
                object : CmsBackgroundSubscriber<LiveDetailEntity>(this) {
                    override fun onSuccess(entity: LiveDetailEntity?) {
                        ActivityUtils.getIntegarl(this@LiveShoppingVerticalActivity.activity, "SYS_READ")
                        loadingView.stopLoading()

                        if (entity == null) {
                            loadingView.showEmpty()
                            return
                        }

                        liveDetail = entity
                        // updatePlayback runs first because its status checks and
                        // updateStreamState set the overlay state that isLiveOnAir-based touch
                        // handling and the seat picker rely on.
                        updatePlayback()
                        updateBarrageVisibility()
                        updateAnchorInfo()
                        updateMoreSeatsVisibility()
                        updateNavigationBars()
                    }

                    override fun onFailure(error: String?) {
                        loadingView.showFailed()
                    }
                }
        )
    }

    /**
     * 如果直播中显示点播列表
     */
    private fun updateMoreSeatsVisibility() {
        // The seat picker appears only while the status is 2 or 3 and there are at least two
        // streams; a missing stream list counts as zero.
        moreSeatsLayout.visibility = if (isLiveOnAir() && liveDetail?.stream?.size ?: 0 > 1) View.VISIBLE else View.GONE
    }

    private fun isLiveOnAir(): Boolean {
        return liveDetail?.status == 2 || liveDetail?.status == 3
    }

    /**
     * 获取底部导航信息
     */
    private fun updateNavigationBars() {
        // All three controls are hidden first and only the navigation types present are shown
        // again, so a reload that drops a bar also hides its control.
        desBtn.visibility = View.GONE
        shoppingBtn.visibility = View.GONE
        commentNumView.visibility = View.GONE

        val navs = liveDetail?.navigation_bars
        if (navs.isNullOrEmpty()) {
            return
        }

        for (nav in navs) {
            // Entries without a type are skipped; unknown types are ignored.
            val navType = nav.type ?: continue
            when (navType) {
                "summary" -> {
                    summaryContent = nav.content
                    summaryTitle = nav.title
                    desBtn.visibility = View.VISIBLE
                }
                "chatroom" -> {
                    chatroomTitle = nav.title
                    commentNumView.visibility = View.VISIBLE
                }

                "goods" -> {
                    goodsTitle = nav.title
                    shoppingBtn.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun updateAnchorInfo() {
        anchor_nickname.text = liveDetail?.admin_name
        imageLoader.displayImage(liveDetail?.admin_avatar, anchor_avatar, ImageOptionsUtils.getOptions(R.drawable.person))

        // A missing pv_count counts as 0, and the viewer badge is then hidden.
        val watchNum = liveDetail?.pv_count ?: 0
        viewersView.text = "${resources.getString(R.string.watch_person_num)}${formatNumber(watchNum)}"
        viewersView.visibility = if (watchNum > 0) View.VISIBLE else View.GONE

        liveTitleView.text = liveDetail?.title
        // The like count is reset from the server on each load. The liked icon is reapplied
        // because liked survives reloads.
        likeCount = liveDetail?.like_count ?: 0
        zanNumView.setBadgeText(formatNumber(likeCount))
        if (liked) {
            zanIconView.setImageResource(R.drawable.live_shopping_vertical_zaned_btn_icon)
        }
        val chatNum = liveDetail?.chat_count ?: 0
        commentNumView.setBadgeText(formatNumber(chatNum))
    }

    /**
     * Integer division truncates before scaling. Examples: 1234 gives 1234/100=12, then 1.2, so
     * "1.2k"; 12345 gives 12345/1000=12, then 1.2, so "1.2w"; 500 stays "500".
     */
    private fun formatNumber(num: Int): String {
        val df = DecimalFormat("#.#")
        if (num < 999) {
            return "${num}"
        }
        else if (num < 9999) {
            return "${df.format(num / 100 / 10.0)}k"
        }else {
            return "${df.format(num / 1000 / 10.0)}w"
        }
    }

    /**
     * 更新直播状态或播放地址
     */
    private fun updatePlayback() {
        // Status 5 shows the ban overlay and skips every other playback path.
        if (liveDetail?.status == 5) {
            updateStreamState(5)
            return
        }

        // start_time is in seconds and is scaled to milliseconds. Example: a start 600 s from now
        // gives a diff of about 600,000 ms, which leads to the countdown branch. A missing
        // start_time gives a negative diff, which starts playback at once.
        val diff = (liveDetail?.start_time ?: 0L) * 1000 - System.currentTimeMillis()
        if (diff <= 0) {
            countdownView?.visibility = View.GONE
            if (currentSeat == null) {
                // The first stream is picked only when no seat has been chosen yet; an empty or
                // missing list leaves it null, and only the thumbnail is shown.
                currentSeat = liveDetail?.stream?.let {
                    if (it.size > 0) it[0] else null
                }
            }
            selectSeat(currentSeat)
        }
        else {// 未开播
            val traiInfo = liveDetail?.trailer_info
            if (traiInfo == null) {
                videoView.playVideo(null, liveDetail?.thumb)
            }
            else {
                // Style 2 uses the top notice and style 1 the centre notice. With any other style,
                // countdownView keeps its previous value, which may be null.
                if (traiInfo.style == 2) {
                    noticeTopView.visibility = View.VISIBLE
                    countdownView = topCountdownView
                    noticeTopTextView.text = traiInfo.title
                }
                else if (traiInfo.style == 1) {
                    noticeLayout.visibility = View.VISIBLE
                    countdownView = centerCountdownView
                    noticeCenterTextView.text = traiInfo.title
                }
                countdownView?.start(diff)
                // When the countdown ends, the detail is reloaded. By then diff is no longer
                // positive, so the live stream branch runs.
                countdownView?.setOnCountdownEndListener { loadDetail() }
                // The trailer source is loaded but not started here; playback begins from the
                // trailer tap or from onResume.
                videoView.playVideo(traiInfo.url, traiInfo.image_url)
            }
        }
    }

    private fun retryLoad() {
        loadingView.startLoading()
        loadDetail()
    }

    private fun startLiveService() {
        // The live id and site id are passed so that the service can tag its events; onMessage
        // filters on these same values.
        serviceIntent = Intent(this, LiveWebSocketService::class.java)
        serviceIntent?.putExtra("liveId", newItem?.contentid)
        serviceIntent?.putExtra("siteId", newItem?.siteid)
        startService(serviceIntent)
    }

    private fun updateBarrageVisibility() {
        // This only ever makes the barrage visible, and only while the status is 2 or 3; it never
        // hides the barrage again.
        if (liveDetail?.bullet_status == 1) {// 弹幕开启
            if (isLiveOnAir()) {
                barrageView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns true when the caller may play. Status 2 returns early and leaves the overlay
     * untouched. Statuses 1, 3 and 5 show the overlay, record streamState for the button and
     * return false. Any other status hides the overlay and allows playback.
     */
    private fun updateStreamState(status: Int): Boolean {
        if (status == 2) {
            return true
        }

        streamStateLayout.visibility = View.VISIBLE
        streamStateBtn.setOnClickListener(this)
        streamState = status

        if (status == 1) {
            streamStateIV.setImageResource(R.drawable.live_shopping_stream_state_empty)
            streamStateTV.text = getString(R.string.live_start_soon)
            networkTV.text = getString(R.string.stay_tuned)
            streamStateBtn.text = getString(R.string.go_back)
            return false
        }
        else if (status == 3) {
            streamStateIV.setImageResource(R.drawable.live_shopping_stream_state_disconnected)
            streamStateTV.text = getString(R.string.live_disconnected)
            networkTV.text = getString(R.string.live_check_network)
            streamStateBtn.text = getString(R.string.refresh_retry)
            return false
        }
        else if (status == 5) {
            streamStateIV.setImageResource(R.drawable.live_shopping_stream_state_ban)
            streamStateTV.text = getString(R.string.live_non_compliance)
            networkTV.text = getString(R.string.please_watch_other_content)
            streamStateBtn.text = getString(R.string.go_back)
            return false
        }

        streamStateLayout.visibility = View.GONE
        return true
    }

    private fun showBarrage(barrage: BarrageEntity) {
        barrageView.addBarrage(barrage)
    }

    /**
     * 构造分享信息
     */
    private fun buildShareEntity(): NewsDetailEntity? {
        // Returns null until the detail has loaded; that null is passed straight to the share
        // dialog.
        val detail = liveDetail ?: return null
        val entity = NewsDetailEntity()
        entity.appId = 1060
        entity.title = detail.title
        entity.contentid = newItem?.contentid
        entity.share_url = detail.share_info?.share_url
        entity.summary = detail.share_info?.desc
        entity.share_image = detail.share_info?.logo_url
        return entity
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Swipe handling applies only while the status is 2 or 3 and no stream-state overlay is
        // shown; the event is always passed on to the normal dispatch as well.
        if (!isLiveOnAir() || !isStreamStateHidden()) {
            return super.dispatchTouchEvent(ev)
        }

        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = ev.x
                LogUtils.log("dispatchTouchEvent", "ACTION_DOWN:downX = $touchDownX")
                // Every touch-down is reported to the learning helper, if one exists.
                learnTaskHelper?.markTouch()
            }
            MotionEvent.ACTION_MOVE -> {
                val distanceX = ev.x - touchDownX
                LogUtils.log("dispatchTouchEvent", "ACTION_MOVE:::::::distanceX = $distanceX")
                infoLayout.translationX = distanceX
            }
            MotionEvent.ACTION_UP -> {
                val distanceX = ev.x - touchDownX
                LogUtils.log("dispatchTouchEvent", "ACTION_UP:::::::::::::::distanceX = $distanceX")
                val screenWidth = ScreenUtils.getScreenWidth(this)
                // The threshold is one third of the screen width, using integer division. Example:
                // for a width of 1080 px the threshold is 360, so a 400 px swipe to the right
                // moves the panel to 1080 and off screen, while a 300 px swipe snaps it back to 0.
                if (Math.abs(distanceX) > screenWidth / 3) {
                    infoLayout.translationX = if (distanceX > 0) screenWidth.toFloat() else -screenWidth.toFloat()
                }
                else {
                    infoLayout.translationX = 0f
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun isStreamStateHidden(): Boolean {
        // Only GONE counts as hidden; the overlay is hidden this way both by its button and by
        // updateStreamState.
        return streamStateLayout.visibility == View.GONE
    }
}
