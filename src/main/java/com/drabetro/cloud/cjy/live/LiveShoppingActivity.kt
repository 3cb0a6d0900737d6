/*
 * Shows one live-shopping broadcast: it reads a NewItem from the launching intent, fetches the
 * live detail from the server and passes the result to the video player, barrage controls, seat
 * switcher, status badge, header counters and a tab pager of fragments. A background web-socket
 * service runs alongside it. Its events arrive through EventBus and either reload the detail or
 * add a barrage line to the video. Scrolling the app bar or pressing the pack-up buttons runs two
 * paired animations that move the video container and scale the video between its expanded and
 * collapsed sizes. Pause and resume time each viewing session for the behaviour log, the live log
 * and an optional learning task.
 */
package com.drabetro.cloud.cjy.live

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.drabetro.cloud.activities.LinkActivity
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.live.chat.LiveWebSocketEvent
import com.drabetro.cloud.cjy.live.chat.LiveWebSocketService
import com.drabetro.cloud.cjy.live.entity.BarrageEntity
import com.drabetro.cloud.cjy.live.entity.EBLiveShoppingStateEntity
import com.drabetro.cloud.cjy.live.entity.LiveDetailEntity
import com.drabetro.cloud.cjy.live.entity.LiveShoppingTab
import com.drabetro.cloud.cjy.live.entity.Seat
import com.drabetro.cloud.cjy.live.fragment.LiveLinkFragment
import com.drabetro.cloud.cjy.live.fragment.LiveShoppingChatFragment
import com.drabetro.cloud.cjy.live.fragment.LiveShoppingGoodsFragment
import com.drabetro.cloud.cjy.task.learn.LearnHelper
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.NewsDetailEntity
import com.drabetro.cloud.listener.LoginType
import com.drabetro.cloud.utils.LogUtils
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber
import com.cmstopcloud.librarys.utils.FastJsonTools
import com.cmstopcloud.librarys.utils.StringUtils
import com.cmstopcloud.librarys.utils.ToastUtils
import com.google.android.material.appbar.AppBarLayout
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.calnolor.cj_yun.R
import com.zt.player.BaseIjkVideoView
import core.common.app.adapter.BaseFragmentPagerAdapter
import app.share.ShareHelper
import app.upload.BehaviorTracker
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.live_shopping_activity.*
import org.json.JSONObject
import java.text.DecimalFormat
import java.util.ArrayList

@NBSInstrumented
class LiveShoppingActivity : BaseActivity(), AppBarLayout.OnOffsetChangedListener, BaseIjkVideoView.FullScreenListener {
    override fun getLayoutId(): Int {
        return R.layout.live_shopping_activity
    }

    /**
     * Set to true just before the comment screen is opened. While true, onPause returns early, so
     * the video keeps playing and no session is logged. The next onResume clears it.
     */
    private var isCommenting = false
    /**
     * Kept so that onDestroy stops the same service that startLiveService started. It stays null
     * if the service was never started.
     */
    private var serviceIntent: Intent? = null
    /**
     * Holds the latest server response. It is null until the first successful load and is replaced
     * as a whole on each reload. Most update methods read it rather than taking it as a parameter.
     */
    private var liveDetail: LiveDetailEntity? = null
    private var newItem: NewItem? = null
    private var screenWidth = 0
    /**
     * How far the video container moves up on collapse. With several seats it is the 16:9 video
     * height minus 31dp, leaving room for the seat strip. Otherwise updateSeatsView makes it equal
     * to bottomSpreadDistance.
     */
    private var topSpreadDistance = 0
    /**
     * Scale offset used on collapse: the 16:9 video height minus 105dp. For a screen width of 1080
     * the height is 1080*9/16 = 607, so with 105dp = 315px this is 292.
     */
    private var bottomSpreadDistance = 0
    private var isLiked = false
    /**
     * Seeded from the detail in bindHeaderInfo, then raised locally after a like succeeds, without
     * another fetch.
     */
    private var likeCount = 0
    private lateinit var tabAdapter: TabPagerAdapter
    /**
     * Absolute app bar offset from the previous callback. It is compared with the new offset to
     * tell whether a scroll is leaving the top or leaving the fully scrolled position.
     */
    private var lastOffset = 0
    /**
     * The stream being played. It survives reloads, so a refreshed detail replays the user's
     * chosen seat instead of the first one.
     */
    private var currentSeat: Seat? = null
    /**
     * Time of the last onResume. onPause subtracts it to get how long the live was watched.
     */
    private var resumeTimeMillis: Long = 0
    private var learnTask: LearnHelper? = null
    /**
     * The scaleY the video reaches at the end of a collapse: (1 - 292/607) * 0.87 ≈ 0.451 in the
     * 1080px example. onOffsetChanged compares against it.
     */
    private var collapsedScale: Float = 1f
    /**
     * Flipped right after animatePackUp starts. During a collapse it is therefore already false,
     * and scaleVideo applies its extra 0.87 factor for the whole animation.
     */
    private var isExpanded = true
    private var commentEnabled = true  // 记录评论框是否可用
    private var barrageEnabled = true  // 记录弹幕是否可用

    /**
     * Skips the detail request and the socket service when the activity is already finishing.
     */
    override fun afterViewInit() {
        if (isFinishing) {
            return
        }
        appBarLayout.addOnOffsetChangedListener(this)
        loadingView.startLoading()
        loadDetail()
        startLiveService()
    }

    /**
     * The barrage is offered only when bullet_status is 1 and the status is 2 or 3. With no detail
     * loaded, both the button and the player's barrage are off.
     */
    private fun updateBarrageState() {
        val shouldShowBarrage = liveDetail?.let { detail ->
            detail.bullet_status == 1 && (detail.status == 2 || detail.status == 3)
        } ?: false
        barrageControlBtn.visibility = if (shouldShowBarrage) View.VISIBLE else View.GONE
        videoView.setBarrageAvailable(shouldShowBarrage)
    }

    /**
     * A missing detail or a zero count hides the read and share counters. The share count is
     * written to both the header view and the bottom badge.
     */
    private fun bindHeaderInfo() {
        val detail = liveDetail
        imageLoader.displayImage(detail?.admin_avatar, avatarView, ImageOptionsUtils.getOptions(R.drawable.person))
        nameView.text = detail?.admin_name
        timeView.text = detail?.created_at
        readNumView.visibility = if ((detail?.pv_count ?: 0) > 0) View.VISIBLE else View.GONE
        readNumView.text = formatCount(detail?.pv_count ?: 0)
        shareNumView.visibility = if ((detail?.share_count ?: 0) > 0) View.VISIBLE else View.GONE
        val shareCount = formatCount(detail?.share_count ?: 0)
        shareNumView.text = shareCount
        shareNumBottomView.setBadgeText(shareCount)
        summaryView.text = detail?.description
        likeCount = detail?.like_count ?: 0
        zanNumView.setBadgeText(formatCount(likeCount))
        zanPersonView.visibility = if (TextUtils.isEmpty(detail?.like_desc)) View.GONE else View.VISIBLE
        zanPersonView.text = detail?.like_desc
    }

    /**
     * The seat strip is filled only while the live is ongoing and has at least two streams. In
     * every other case the collapse translation is reduced to the scale offset.
     */
    private fun updateSeatsView() {
        if (isLiveOngoing()) {
            val seats = liveDetail?.stream?.size ?: 0
            if (seats > 1) {
                liveSeatsView.setSeats(liveDetail?.stream, false)
                topSpreadDistance = screenWidth * 9 / 16 - resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_31DP)
                return
            }
        }
        topSpreadDistance = bottomSpreadDistance
    }

    /**
     * A null or empty navigation list leaves the current tabs in place. Assigning tabs rebuilds
     * the pager's fragments through the adapter's setter.
     */
    private fun updateTabs() {
        val tabs = liveDetail?.navigation_bars
        if (tabs != null && tabs.isNotEmpty()) {
            tabAdapter.tabs = tabs
            indicatorView.notifyDataSetChanged()
        }
    }

    /**
     * Picks what the player shows, in order: status 5 shows expiry; a start time now or past plays
     * a seat; a future start with no trailer shows the cover; otherwise the trailer runs with a
     * countdown.
     */
    private fun updateVideoPlayer() {
        val liveDetail = this.liveDetail ?: return
        if (liveDetail.status == 5) {
            // 时间过期状态
            videoView.showExpired(liveDetail.title)
            return
        }
        // start_time is in seconds. For example, 1000 becomes 1,000,000 ms before it is compared
        // with the clock.
        val startTimeMs = liveDetail.start_time * 1000
        var trailerInfo = liveDetail.trailer_info
        val trailerUrl = trailerInfo?.url
        val currentTimeMs = System.currentTimeMillis()
        val waitingTimeMs = startTimeMs - currentTimeMs
        // 直播已开始
        if (waitingTimeMs <= 0) {
            // Defaults to the first stream only when no seat was chosen yet. With no streams,
            // playSeat receives null and shows the cover.
            if (currentSeat == null) {
                val seats = liveDetail.stream?.size ?: 0
                currentSeat = if (seats > 0) liveDetail.stream?.get(0) else null
            }
            playSeat(currentSeat)
            return
        }
        // 直播未开始，无预告片
        if (trailerInfo == null) {
            videoView.showCover(liveDetail.title, liveDetail.thumb)
            return
        }
        // 有预告片
        videoView.setTrailer(trailerUrl,
                liveDetail.title, trailerInfo.image_url,
                liveDetail.status == 2, trailerInfo.style == 2,
                trailerInfo.title, waitingTimeMs, 0
        ) {
            // 倒计时为0，重新获取直播信息
            loadDetail()
        }
    }

    private fun applyBarrageState(isEnabled: Boolean) {
        videoView.showBarrage(isEnabled)
        barrageControlBtn.setImageResource(
                if (isEnabled) R.drawable.live_shopping_barrage_icon else R.drawable.live_shopping_close_barrage_icon
        )
    }

    /**
     * 播放新的直播源
     */
    private fun playSeat(seat: Seat?) {
        // The current playback is torn down before any new source is set. A null seat falls back
        // to the live's cover image without a title.
        currentSeat = seat
        videoView.onDestroy()
        if (seat == null) {
            videoView.showCover(null, liveDetail?.thumb)
            return
        }
        videoView.setVideoSource(seat.m3u8_url, liveDetail?.title, seat.thumb, liveDetail?.status == 2, seat.status)
        videoView.startPlay()
    }

    /**
     * Values under 1000 print as-is. 1234 becomes 12, then 1.2, giving "1.2k". 12345 becomes 12,
     * then 1.2, giving "1.2w". Truncation happens before formatting, so 1999 gives "1.9k".
     */
    private fun formatCount(count: Int): String {
        var value = count
        val decimalFormat = DecimalFormat("#.#")
        return if (value < 1000) {
            value.toString()
        } else if (value < 10000) {
            value /= 100
            val number = value / 10.toDouble()
            decimalFormat.format(number) + "k"
        } else {
            value /= 1000
            val number = value / 10.toDouble()
            decimalFormat.format(number) + "w"
        }
    }

    /**
     * Returns null unless both the intent item and the loaded detail exist. The share fields come
     * from share_info, which may itself be null.
     */
    private fun buildShareEntity(): NewsDetailEntity? {
        val newItem = this.newItem
        val liveDetail = this.liveDetail
        if (newItem == null || liveDetail == null) {
            return null
        }
        val newsDetailEntity = NewsDetailEntity()
        newsDetailEntity.title = liveDetail.title
        newsDetailEntity.appId = 1060
        newsDetailEntity.contentid = newItem.contentid
        newsDetailEntity.share_url = liveDetail.share_info?.share_url
        newsDetailEntity.summary = liveDetail.share_info?.desc
        newsDetailEntity.share_image = liveDetail.share_info?.logo_url
        return newsDetailEntity
    }

    private fun isLiveOngoing(): Boolean {
        return liveDetail?.status == 2 || liveDetail?.status == 3
    }

    /**
     * Called on first load, on retry after a failure, on player disconnect, when the trailer
     * countdown ends and on a stream-refresh socket message. liveDetail is assigned before the
     * update calls because each of them reads the field.
     */
    private fun loadDetail() {
        CTMediaCloudRequest.getInstance().requestLiveShoppingDetail(newItem?.contentid, newItem?.siteid,
                AccountUtils.getMemberId(this), LiveDetailEntity::class.java,
                object : CmsBackgroundSubscriber<LiveDetailEntity>(this) {
                    override fun onSuccess(liveDetailEntity: LiveDetailEntity?) {
                        // Runs for every successful response, including an empty one.
                        ActivityUtils.getIntegarl(this@LiveShoppingActivity.activity, "SYS_READ")
                        if (liveDetailEntity == null) {
                            loadingView.showEmpty()
                            return
                        }
                        loadingView.stopLoading()
                        liveDetail = liveDetailEntity
                        updateVideoPlayer()
                        updateBarrageState()
                        updateSeatsView()
                        updateTitle()
                        bindHeaderInfo()
                        updateTabs()
                    }

                    override fun onFailure(e: String?) {
                        loadingView.showFailed()
                    }
                })
    }

    /**
     * Once a like has succeeded, further taps only play the animation and send no request. A
     * failed request is ignored, so isLiked stays false and the next tap tries again.
     */
    private fun likeLive() {
        if (isLiked) {
            zanBtn.addLike()
            return
        }
        CTMediaCloudRequest.getInstance().zanLive(newItem?.contentid, newItem?.siteid,
                AccountUtils.getMemberId(this), "up", String::class.java,
                object : CmsBackgroundSubscriber<String>(this) {
                    override fun onSuccess(response: String?) {
                        ActivityUtils.getIntegarl(this@LiveShoppingActivity.activity, "SYS_LIKE")
                        isLiked = true
                        if (isLiked) {
                            likeCount++
                            zanIconView.setImageResource(R.drawable.live_shopping_zaned_icon)
                            zanNumView.setBadgeColor(ContextCompat.getColor(this@LiveShoppingActivity.activity, R.color.color_DF1819))
                        }
                        zanNumView.setBadgeText(formatCount(likeCount))
                        zanBtn.addLike()
                    }

                    override fun onFailure(e: String?) {
                    }
                })
    }

    /**
     * The bottom bar is hidden for the whole time the player is full screen and restored only
     * after exit.
     */
    override fun beforeStartFullWindow() {
        bottomLayout.visibility = View.GONE
    }

    override fun afterStartFullWindow() {}

    override fun afterExitFullWindow() {
        bottomLayout.visibility = View.VISIBLE
    }

    override fun beforeExitFullWindow() {}

    /**
     * 视频缩放
     */
    private fun scaleVideo(offset: Int) {
        videoView.apply {
            pivotX = screenWidth - resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP).toFloat()
            pivotY = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP).toFloat()
            scaleY = 1 + offset.toFloat() / (screenWidth * 9 / 16)
            if (!isExpanded) {
                scaleY *= 0.87f
            }
            scaleX = scaleY
        }
    }

    /**
     * 设置直播状态视图
     */
    private fun updateStatusBadge(status: Int?) {
        val bgColor: Int
        var textColor: Int
        val circleRadius = resources.getDimension(com.zt.player.R.dimen.DIMEN_1DP)
        val drawable: GradientDrawable
        val statusText: String
        when (status) {
            1 -> {
                // 预告
                bgColor = ContextCompat.getColor(this, R.color.color_DF1819)
                textColor = Color.WHITE
                // textColor is still white when passed to the bordered drawable. Only after that
                // is it switched to red for the text.
                drawable = ShapeUtils.createRectangleGradientDrawableWithBorder(circleRadius, bgColor, textColor, resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP))
                statusText = resources.getString(R.string.notice)
                textColor = ContextCompat.getColor(this, R.color.color_DF1819)
            }
            3 -> {
                // 回放
                bgColor = ContextCompat.getColor(this, R.color.color_C0C4CC)
                textColor = Color.WHITE
                drawable = ShapeUtils.createRectangleGradientDrawable(circleRadius, bgColor)
                statusText = resources.getString(R.string.play_back_video)
            }
            else -> {
                // 直播
                bgColor = ContextCompat.getColor(this, R.color.color_DF1819)
                textColor = Color.WHITE
                drawable = ShapeUtils.createRectangleGradientDrawable(circleRadius, bgColor)
                statusText = resources.getString(R.string.live_in)
            }
        }
        // The full badge and the tiny badge each get their own copy of the drawable.
        statusView.background = drawable
        statusView.setTextColor(textColor)
        statusView.text = statusText
        tiny_live_tag.background = drawable.constantState?.newDrawable()?.mutate() ?: drawable
        tiny_live_tag.setTextColor(textColor)
        tiny_live_tag.text = statusText
    }

    /**
     * The title and status badge are refreshed together so the full header and the tiny collapsed
     * header match.
     */
    private fun updateTitle() {
        live_tiny_title.text = liveDetail?.title
        updateStatusBadge(liveDetail?.status)
    }

    override fun onKeyDown(keyCode: Int, paramKeyEvent: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LiveShoppingActivity::class.java.name)
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            videoView.onBackPressed()
            return true
        }
        // Only the back key is reported as handled, so the default back handling never runs here.
        // What happens on back is left to videoView.onBackPressed.
        return super.onKeyDown(keyCode, paramKeyEvent)
    }

    /**
     * An empty content id ends the screen before the size calculations and EventBus registration.
     * Later code relies on newItem having a non-empty contentid.
     */
    override fun initData(paramBundle: Bundle?) {
        newItem = intent.getSerializableExtra("newItem") as? NewItem
        if (StringUtils.isEmpty(newItem?.contentid)) {
            finishActi(this, 1)
            return
        }
        screenWidth = ScreenUtils.getScreenWidth(this)
        // Starts at the multi-seat value; updateSeatsView lowers it to bottomSpreadDistance once a
        // detail with fewer than two live seats arrives.
        topSpreadDistance = screenWidth * 9 / 16 - resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_31DP)
        bottomSpreadDistance = screenWidth * 9 / 16 - resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_105DP)
        collapsedScale = (1 - bottomSpreadDistance.toFloat() / (screenWidth * 9 / 16)) * 0.87f

        // Handlers are registered by method name, so onMessage and onLiveStateChange must keep
        // these exact names. Their @Keep marks stop shrinking from removing or renaming them.
        EventBus.getDefault().register(this, "onMessage", LiveWebSocketEvent::class.java) // 注册直播的监听事件
        EventBus.getDefault().register(this, "onLiveStateChange", EBLiveShoppingStateEntity::class.java) // 注册直播状态改变的监听事件
    }

    override fun initView() {
        topPackUpView.setOnClickListener(this)
        packUpView.setOnClickListener(this)
        disclaimerView.setOnClickListener(this)
        commentView.setOnClickListener(this)
        barrageControlBtn.setOnClickListener(this)
        shareBtn.setOnClickListener(this)
        zanNumView.setOnClickListener(this)

        // 评论视图背景
        val radius = resources.getDimension(com.zt.player.R.dimen.DIMEN_16DP)
        commentView.background = ShapeUtils.createRectangleGradientDrawable(radius, ContextCompat.getColor(this, R.color.color_F2F4F6))
        // Picking a seat in the strip switches playback straight away, with no reload.
        liveSeatsView.setCallBack { _, seat -> playSeat(seat) }
        // A failed load shows a retry target that repeats the same request.
        loadingView.setFailedClickListener {
            loadingView.startLoading()
            loadDetail()
        }
        // The pager starts with no tabs. updateTabs fills it after the detail arrives.
        tabAdapter = TabPagerAdapter(supportFragmentManager, ArrayList())
        viewpager.adapter = tabAdapter
        indicatorView.setViewPager(viewpager)
        indicatorView.setSelectTextColor(ActivityUtils.getThemeColor(this))
        videoView.setFullScreenListener(this)
        // Keeps barrageEnabled in step when the player itself toggles the barrage, so the next
        // button press flips from the right state.
        videoView.setChangeBarrageListener { isEnabled ->
            barrageEnabled = isEnabled
            applyBarrageState(isEnabled)
        }
        videoView.setDisconnectedListener {
            loadingView.startLoading()
            loadDetail()
        }
        // 弹幕默认显示
        applyBarrageState(barrageEnabled)
        // A learning task exists only when task_id is above 0. Otherwise every learnTask call
        // below is skipped through the null-safe operator.
        if (newItem != null) {
            if (newItem!!.task_id > 0) {
                learnTask = LearnHelper()
            }
        }
    }

    /**
     * Every exit from this method must reach onClickEventExit, which is why the early returns call
     * it themselves.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        // 展开或收起视频
        if (v === packUpView || v === topPackUpView) {
            // Receives the state before the flip, so true means collapse.
            animatePackUp(isExpanded, topSpreadDistance, bottomSpreadDistance)
            isExpanded = !isExpanded
        } else if (v === disclaimerView) {
            // 免责声明
            val liveDetail = this.liveDetail
            // The disclaimer is shown as HTML in LinkActivity with sharing hidden. Nothing happens
            // before the detail loads or when there is no disclaimer.
            if (liveDetail == null) {
                NBSActionInstrumentation.onClickEventExit()
                return
            }
            val disclaimer = liveDetail.disclaimer
            if (TextUtils.isEmpty(disclaimer)) {
                NBSActionInstrumentation.onClickEventExit()
                return
            }
            val intent = Intent(this, LinkActivity::class.java)
            intent.putExtra("html", disclaimer)
            intent.putExtra("isShareVisi", false)
            intent.putExtra("title", getString(R.string.disclaimer))
            startActivity(intent)
        } else if (v === commentView) {
            // 评论
            openComment()
        } else if (v === barrageControlBtn) {
            // 弹幕开关
            barrageEnabled = !barrageEnabled
            applyBarrageState(barrageEnabled)
        } else if (v === shareBtn) {
            // 分享
            shareContent()
        } else if (v === zanNumView) {
            // 点赞
            likeLive()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * The share is reported to the server before the dialog opens, whatever the user then does.
     * The dialog may receive a null entity.
     */
    private fun shareContent() {
        CTMediaCloudRequest.getInstance().shareLive(newItem?.contentid)
        val newsDetailEntity = buildShareEntity()
        ShareHelper.showSimpleShareDialog(this, newsDetailEntity)
    }

    /**
     * The live and site ids let the service, and the events it posts, be matched back to this live
     * in onMessage.
     */
    private fun startLiveService() {
        serviceIntent = Intent(this, LiveWebSocketService::class.java)
        serviceIntent!!.putExtra("liveId", newItem?.contentid)
        serviceIntent!!.putExtra("siteId", newItem?.siteid)
        startService(serviceIntent)
    }

    /**
     * Comments are refused when disabled. A logged-out user is sent to login instead. Only a
     * logged-in user reaches the reply screen, opened with request code 500.
     */
    private fun openComment() {
        if (!commentEnabled) {
            ToastUtils.show(this, R.string.notcomment)
            return
        }
        if (!AccountUtils.isLogin(this)) {
            ActivityUtils.startLoginActivity(this, LoginType.LOGIN)
            return
        }
        isCommenting = true
        val intent = Intent(this, LiveReplyCommentActivity::class.java)
        intent.putExtra("liveid", newItem?.contentid)
        intent.putExtra("shareSiteId", newItem?.siteid)
        startActivityForResult(intent, 500)
    }

    /**
     * Releases the player, stops the socket service and drops the EventBus registrations made in
     * initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoView.release(true)
        if (serviceIntent != null) {
            stopService(serviceIntent)
        }
        EventBus.getDefault().unregister(this) // 反注册直播的监听事件
    }

    @Keep
    fun onLiveStateChange(event: EBLiveShoppingStateEntity) {
        when (event.liveStatus) {
            EBLiveShoppingStateEntity.LIVE_PLAY -> {

            }
            EBLiveShoppingStateEntity.LIVE_PAUSE -> {
                videoView.pause()
            }
        }
    }

    @Throws(Exception::class)
    @Keep
    fun onMessage(liveWebSocketEvent: LiveWebSocketEvent) {
        LogUtils.log("LiveWebSocket", "message:" + liveWebSocketEvent.message)
        val siteid = newItem?.siteid ?: "10008"
        if (liveWebSocketEvent.liveId == newItem?.contentid && liveWebSocketEvent.shareSiteId == siteid) {
            val notice = JSONObject(liveWebSocketEvent.message).getString("notice")
            // A stream-refresh notice reloads the whole detail. Any other message is parsed as a
            // barrage entry and added to the video on the UI thread.
            if (notice == LiveWebSocketService.streamRefresh) {
                loadDetail()
            } else {
                val barrageEntity = FastJsonTools.createJsonBean(liveWebSocketEvent.message, BarrageEntity::class.java)
                runOnUiThread { videoView.addBarrage(barrageEntity) }
            }
        }
    }

    /**
     * The container must have RelativeLayout params. A negative top margin shifts it upward over
     * the header.
     */
    private fun setVideoTopMargin(topMargin: Int) {
        val layoutParams = liveVideoOtherLayout.layoutParams as RelativeLayout.LayoutParams
        layoutParams.setMargins(0, topMargin, 0, 0)
        liveVideoOtherLayout.layoutParams = layoutParams
    }

    /**
     * toppadding sets how far the container moves and ccc sets the scale offset. Both 300 ms
     * animations run at the same time, and the two pack-up buttons swap at once rather than when
     * the animations end.
     */
    private fun animatePackUp(expand: Boolean, toppadding: Int, ccc: Int) {
        val translateAnim: ValueAnimator
        if (expand) {
            // 缩小
            translateAnim = ValueAnimator.ofInt(0, -toppadding)
        } else {
            // 扩大
            translateAnim = ValueAnimator.ofInt(-toppadding, 0)
        }
        translateAnim.addUpdateListener { animation ->
            val translateOffset = animation.animatedValue as Int
            setVideoTopMargin(translateOffset)
        }
        translateAnim.duration = 300
        translateAnim.setTarget(liveVideoOtherLayout)
        translateAnim.start()

        // 对视频进行缩放
        val scaleAnim = if (expand) {
            ValueAnimator.ofInt(0, -ccc)
        } else {
            ValueAnimator.ofInt(-ccc, 0)
        }
        scaleAnim.addUpdateListener { animation ->
            val scaleOffset = animation.animatedValue as Int
            scaleVideo(scaleOffset)
        }
        scaleAnim.duration = 300
        scaleAnim.start()

        if (expand) {
            packUpView.visibility = View.GONE
            topPackUpView.visibility = View.VISIBLE
        } else {
            packUpView.visibility = View.VISIBLE
            topPackUpView.visibility = View.GONE
        }
    }

    /**
     * Leaving offset 0 while the video is at full scale collapses it. Scrolling back from the full
     * range while the video is at collapsed scale expands it. For example, with range 400,
     * lastOffset 400 and a new offset of -380, 380 - 400 < 0 triggers the expand check.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val videoScale = videoView.scaleY
        if (Math.abs(verticalOffset) - lastOffset > 0 && lastOffset == 0) {
            // 展开完成
            if (videoScale == 1.0f) {
                packUpView.performClick()
            }
        }else if (Math.abs(verticalOffset) - lastOffset < 0){
            // 收起完成
            if(appBarLayout != null && lastOffset == appBarLayout.totalScrollRange){
                // 容差为0.01
                if(Math.abs(videoScale - collapsedScale) <= 0.01f){
                    topPackUpView.performClick()
                }
            }
        }
        // Stored as an absolute value, because verticalOffset is zero or negative.
        lastOffset = Math.abs(verticalOffset)
    }

    /**
     * Skipped while commenting, so opening the reply screen neither pauses the video nor ends the
     * session. The view time is logged only once a detail has loaded.
     */
    override fun onPause() {
        super.onPause()
        if (isCommenting) {
            return
        }
        videoView.pause()
        if (liveDetail != null) {
            BehaviorTracker.getInstance().trackView(
                    this,
                    newItem?.appid ?: 1060, newItem?.contentid.toString(), newItem?.title, System.currentTimeMillis() - resumeTimeMillis,
                    newItem?.siteid, newItem?.pageSource, "", "0")
            CTMediaCloudRequest.getInstance().postLiveLog(newItem?.contentid, newItem?.siteid,
                    System.currentTimeMillis() - resumeTimeMillis, String::class.java)
        }
        if (newItem != null) {
            learnTask?.stopLearn(this, newItem!!)
        }
    }

    /**
     * Resets the session start and restarts playback on every resume, including the first one and
     * the return from commenting.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LiveShoppingActivity::class.java.name)
        super.onResume()
        if (isCommenting) {
            isCommenting = false
        }

        videoView.startPlay()
        resumeTimeMillis = System.currentTimeMillis()
        learnTask?.startLearn()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * Each touch-down is reported to the learning task before normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            learnTask?.markTouch()
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Tracing starts before super.onCreate, so the base class's setup falls inside the traced
     * span.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(LiveShoppingActivity::class.java.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LiveShoppingActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LiveShoppingActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LiveShoppingActivity::class.java.name)
        super.onStop()
    }

    /**
     * fragments and shownTabs are parallel lists: index i of each belongs to the same page. The
     * tabs setter rebuilds both and then notifies the pager.
     */
    inner class TabPagerAdapter(fm: FragmentManager, tabs: List<LiveShoppingTab>) : BaseFragmentPagerAdapter(fm) {
        var tabs: List<LiveShoppingTab> = tabs
            set(value) {
                field = value
                populateFragments()
                notifyDataSetChanged()
            }
        private val fragments = ArrayList<BaseFragment>()
        private val shownTabs = ArrayList<LiveShoppingTab>()

        /**
         * Must stay below the two list declarations, because Kotlin runs initializers in order and
         * the lists would still be null here otherwise.
         */
        init {
            populateFragments()
        }

        /**
         * Tabs with an unknown type get no fragment, so shownTabs can be shorter than tabs. The
         * pager counts and titles follow shownTabs.
         */
        private fun populateFragments() {
            fragments.clear()
            shownTabs.clear()
            var fragment: BaseFragment? = null
            var bundle: Bundle? = null
            for (tab in this.tabs) {
                fragment = null
                when (tab.type) {
                    "summary" -> { // 简介
                        fragment = LiveLinkFragment()
                        bundle = Bundle()
                        bundle.putString("html", tab.content)
                    }
                    "liveroom" -> { // 直播间
                        fragment = LiveLinkFragment()
                        bundle = Bundle()
                        bundle.putString("url", tab.web_url)
                        fragment.setChangeViewByLink {
                            onChangeViewByLink()
                        }
                    }
                    "chatroom" -> { // 聊天室
                        fragment = LiveShoppingChatFragment()
                        bundle = Bundle()
                        bundle.putSerializable("newItem", newItem)
                    }
                    "goods" -> { // 商品
                        fragment = LiveShoppingGoodsFragment()
                        bundle = Bundle()
                        bundle.putSerializable("newItem", newItem)
                    }
                    else -> {

                    }
                }
                if (fragment != null) {
                    fragment!!.arguments = bundle
                    if (!fragments.contains(fragment)) {
                        fragments.add(fragment!!)
                        shownTabs.add(tab)
                    }
                }
            }

        }

        /**
         * Titles come from shownTabs rather than tabs, so they stay aligned with the fragments
         * when a tab was skipped.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return shownTabs[position].title
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        // 无需处理
        private fun onChangeViewByLink() {

        }
    }
}
