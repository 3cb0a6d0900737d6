/*
 * Runs a full-screen short-drama player. A vertical RecyclerView with a PagerSnapHelper shows one
 * episode per page, and a player from IjkVideoPlayerManager is attached to the snapped row.
 * homePlayerMode picks between the home and the secondary player. Start-up runs initData (intent
 * extras, speed lists), then initView, then afterViewInit, which builds the list and loads the
 * album. bindDetail fills the adapter, sets currentIndex from the episode number and adds a
 * one-shot layout listener that starts playback. Swipes, episode-sheet picks and auto-advance go
 * through playEpisode, which closes out the old index before moving currentIndex. Bottom sheets
 * move the video area in step with their show, dismiss and drag events, and lifecycle hooks save
 * the play position and manage a wake lock.
 */
package com.drabetro.cloud.activities;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.base.WakeLockManager;
import com.drabetro.cloud.cjy.task.learn.LearnHelper;
import com.drabetro.cloud.comment.entity.Comment;
import com.drabetro.cloud.comment.response.TopicLoadResp;
import com.drabetro.cloud.entities.AdEntity;
import com.drabetro.cloud.entities.Collection;
import com.drabetro.cloud.entities.EBAudioVoiceActionEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewItemShareEntity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.PlayletAlbumEntity;
import com.drabetro.cloud.entities.ShareModuleEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.utils.glide.GlideHelper;
import com.drabetro.cloud.views.FiveNewsDetailBottomView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.SpaceItemDecoration;
import com.drabetro.cloud.views.vpbottomsheet.PlayletEpisodesDialog;
import com.drabetro.cloud.views.vpbottomsheet.ViewPagerBottomSheetBehavior;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.cloud.utils.ScreenUtils;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnolor.cj_yun.R;
import com.zt.player.BaseIjkVideoView;
import com.zt.player.IjkVideoPlayerManager;
import com.zt.player.MomentsListVideoView;
import com.zt.player.PlayletListVideoView;

import app.adapter.BaseListAdapter2;
import app.adapter.CommentListAdapter;
import app.adapter.EpisodeSpeedAdapter;
import app.adapter.PlayletAdapter;
import app.adapter.ShareAdapter;
import app.adapter.VerticalSpeedAdapter;
import app.share.CollectManager;
import app.share.CommentUtils;
import app.share.PlayletDataManager;
import app.share.ShareHelper;
import app.share.StatusBarUtils;
import app.upload.BehaviorTracker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 短剧播放页面
 */
@NBSInstrumented
public class PlayletPlayingActivity extends BaseActivity implements LoadingView.FailedClickListener, BaseListAdapter2.OnItemClickListener, ShareHelper.ShareActionListener {
    /**
     * Album to load directly, read from the "albumid" extra. When it is non-empty, loadPlaylet
     * requests the album by id instead of asking PlayletDataManager for a content item's detail.
     */
    protected String albumId;
    /**
     * Selects which of the two playlet players in IjkVideoPlayerManager this screen drives. Every
     * create, seek, speed, offset, resume and destroy call branches on it, so it must stay fixed
     * once a player exists, or calls would reach the other player.
     */
    protected boolean homePlayerMode = true;
    // 上一个界面传入的数据
    private String contentId;
    /**
     * Start position from the "recordtime" extra, defaulting to 0. It is forwarded to the album
     * request or stored on an item built in loadPlaylet.
     */
    private int recordTime;
    /**
     * Set by bindDetail, then replaced by each successful loadShareInfo response for the current
     * episode. It is null until the first load succeeds, which onPause and onResume check before
     * using it.
     */
    private NewsDetailEntity detail;
    private int screenWidth;
    private int screenHeight;
    /**
     * Speed multiplier shared by both speed pickers. It is passed to every newly created player,
     * so a chosen speed carries over to the next episode.
     */
    private float playbackSpeed = 1.0f;
    // 剧集列表适配器
    private PlayletAdapter playletAdapter;
    /**
     * Snaps the list so one episode fills the page. The scroll listener asks it for the snapped
     * view to find which episode is showing.
     */
    private PagerSnapHelper snapHelper;
    /**
     * Index into playletItems of the episode being played. bindDetail sets it from the 1-based
     * episode number, and afterwards only playEpisode changes it, after the new player is created.
     */
    private int currentIndex;
    /**
     * Episodes of the album, taken from the detail in bindDetail. It is null before that, which
     * onPause and onResume test for.
     */
    private List<NewItem> playletItems;
    /**
     * Created in initEpisodeList and handed to each new player, so that the end of playback comes
     * back here.
     */
    private MomentsListVideoView.MomentsListVideoPlayStateChangeListener playStateListener;
    // 剧集列表
    private RecyclerView playletRecyclerView;
    // 视频背景图
    private ImageView videoBackgroundView;
    // 返回按钮
    private ImageView backButton;
    // 集数
    private TextView episodeNumText;
    // 倍速按钮
    private ImageView speedIcon;
    // 倍速标签
    private TextView speedText;
    // 分享按钮图标
    private FrameLayout shareButton;
    // 更多文本
    private TextView moreText;
    private LoadingView loadingView;
    // 竖向倍速选择列表
    private List<Float> verticalSpeeds;
    // 收藏状态请求
    private OpenCmsClient collectRequest;
    // 弹窗 速度设置
    private Dialog speedDialog;
    // 弹窗 分享设置
    private BottomSheetDialog shareDialog;
    /**
     * Behavior of the share sheet, taken from the dialog's design_bottom_sheet view when the
     * dialog is first built.
     */
    private BottomSheetBehavior<View> shareBehavior;
    /**
     * Last non-settling state of the share sheet. Its onSlide moves the video only while this is
     * DRAGGING.
     */
    private int shareSheetState;
    /**
     * Last non-settling state of the episode sheet, recorded by the callback in showEpisodeSheet
     * and used there for the same drag check.
     */
    private int shareSheetPrevState;
    // 剧集选择器
    private PlayletEpisodesDialog episodeSheet;
    // 弹窗 评论
    private BottomSheetDialog commentDialog;
    /**
     * Behavior of the comment sheet, created with the comment dialog on the first
     * showCommentDialog.
     */
    private BottomSheetBehavior<View> commentBehavior;
    private FiveNewsDetailBottomView commentBottomView;
    /**
     * Last non-settling state of the comment sheet. The comment sheet's onSlide follows drags only
     * while this is DRAGGING.
     */
    private int commentSheetState;
    private PullToRefreshRecyclerView commentRefreshView;
    /**
     * Content id whose comments are loaded. Together with commentPage it lets loadComments skip a
     * repeat request, and playEpisode resets it to null so the next open fetches again.
     */
    private String commentContentId;
    /**
     * Collected state of the album item. refreshCollectState sets it from the server, and a
     * successful add or cancel in toggleCollect flips it locally.
     */
    private boolean isCollected = false;
    private CommentListAdapter commentAdapter;
    private OpenCmsClient commentRequest;
    private RecyclerViewWithHeaderFooter commentList;
    /**
     * Album-level item used for the collect calls and the detail screen. bindDetail rewrites its
     * app id, content id and short flag.
     */
    private NewItem currentItem;
    /**
     * Comments received for the current episode across pages. An empty page shows the no-comment
     * layout only when this list is still empty.
     */
    private ArrayList<Comment> comments = new ArrayList<>();
    /**
     * Total shown in the comment sheet title. It comes from page 1's cmt_sum, drops to 0 on an
     * empty page and grows by one when a new comment returns in onActivityResult.
     */
    private int commentCount;
    protected WakeLockManager wakeLockManager;
    /**
     * Receives the like states that CommentUtils.loadLikeStates is given this handler for. The
     * no-argument Handler binds to the looper of the thread that builds the activity, so messages
     * are handled on the main thread.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Only message 101 is handled. Its obj is a Long-to-Boolean map that is kept in
            // commentLikeStates and pushed to the comment adapter if the adapter exists.
            if (msg.what == 101) {
                commentLikeStates = (HashMap<Long, Boolean>) msg.obj;
                if (commentAdapter != null) {
                    commentAdapter.setLikeStates(commentLikeStates);
                }
            }
        }
    };
    /**
     * Wall-clock milliseconds when the current episode's viewing period began. onResume and
     * playEpisode set it, and view tracking sends the current time minus this value.
     */
    private long playStartTime;
    /**
     * Share site id from the album detail. It is passed as the site argument of every comment page
     * request.
     */
    private String shareSiteId;
    /**
     * Comments per page. A shorter page ends paging: for example, 13 comments turn off more-data,
     * while exactly 20 leave pull-up loading on.
     */
    private int commentPageSize = 20;
    /**
     * Last comment page loaded. loadComments moves it only on a successful response, and pull-up
     * asks for commentPage + 1.
     */
    private int commentPage = 1;
    /**
     * Created in initView. It starts and stops around episodes whose task id is greater than 0 and
     * is told about every touch-down.
     */
    private LearnHelper learnTaskHelper;
    /**
     * Last comment refresh time in seconds, persisted under PLAYLET_COMMENTS_LIST_KEY. It is
     * multiplied by 1000 before formatting the label.
     */
    private long commentsUpdateTime;
    /**
     * Cover image of the row the player is attached to. The scroll listener shows the old one
     * again before switching this to the new row's cover.
     */
    private ImageView currentCoverView;
    private LinearLayout noCommentLayout;
    private TextView commentTitleText;
    /**
     * Item whose comments the comment sheet is showing. Pull-up paging loads further pages for
     * this item.
     */
    private NewItem pendingItem;
    /**
     * Like states received through message 101, also handed to the comment adapter.
     */
    private HashMap<Long, Boolean> commentLikeStates;

    /**
     * Closing the share UI needs no action on this screen.
     */
    @Override
    public void onDismissShare() {

    }

    /**
     * 视频播放器配置设置
     */
    private void setupPlayerAndAds() {
        // 监听布局加载完成事件
        playletRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // The listener fires after layout passes until it removes itself at the end. As a
            // result, start-up playback runs once, after bindDetail has filled the adapter and
            // rows have been laid out.
            @Override
            public void onGlobalLayout() {
                // 根据剧集位置判断滚轮到指定位置，播放视频
                if (currentIndex != 0) {
                    // A saved episode other than the first is reached by scrolling, then playing
                    // through playEpisode with the saved time. Index 0 is already on screen, so
                    // the player is attached straight to its row.
                    scrollToEpisode(currentIndex, detail.getRecordtime());
                } else {
                    // 初始化视频播放
                    currentCoverView = ((ImageView) playletRecyclerView.getLayoutManager().findViewByPosition(currentIndex).findViewById(R.id.news_item_pic));
                    // findViewByPosition only returns a row that is laid out, which is why this
                    // runs inside the layout listener. The row's cover is handed to the player.
                    // Portrait means taller than wide: 720x1280 gives true, and a square 1080x1080
                    // gives false.
                    NewItem newItem = playletItems.get(currentIndex);
                    boolean isVertical = (newItem.getHeight() > newItem.getWidth());
                    if (homePlayerMode) {
                        IjkVideoPlayerManager.getInstance().recyclerViewPlayletHomeVideoPlayer(playletRecyclerView, R.id.video_container, currentIndex, newItem.getVideo(), newItem.getThumb(), ImageLoader.getInstance(), currentCoverView, isVertical, playStateListener, playbackSpeed);
                    } else {
                        IjkVideoPlayerManager.getInstance().recyclerViewPlaylerSecondaryVideoPlayer(playletRecyclerView, R.id.video_container, currentIndex, newItem.getVideo(), newItem.getThumb(), ImageLoader.getInstance(), currentCoverView, isVertical, playStateListener, playbackSpeed);
                    }
                }
                // 判断是否有播放时长，并播放到指定时间
                if (detail.getRecordtime() != 0) {
                    // Seeks the player created above to the saved time. On the nonzero-index path,
                    // scrollToEpisode also passes this time to playEpisode, which seeks again
                    // after building its own player.
                    IjkVideoPlayerManager.getInstance().seekPlayletTo(detail.getRecordtime(), homePlayerMode);
                }
                // 读取分享数据
                loadShareInfo();
                // 取消注册布局监听
                playletRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // 加载广告
        CTMediaCloudRequest.getInstance().requestAd(AdEntity.class, new CmsSubscriber<AdEntity>(this) {
            @Override
            public void onSuccess(AdEntity data) {
                // The pause ad and background are touched only when the response has a banner with
                // a pause entry. Otherwise nothing changes, and onFailure ignores errors.
                if (data != null && data.getBanner() != null && data.getBanner().getPause() != null) {
                    AdEntity.Banner.AdContent content = data.getBanner().getPause();
                    // enable must equal 1 for the pause ad to be set. The background below is
                    // configured whatever this value is.
                    if (content.getEnable() == 1) { // 判断广告是否启用
                        // 设置暂停广告
                        IjkVideoPlayerManager.getInstance().setVideoAdContent(content.getRessource(), content.getUrl());
                    }
                    // 配置视频背景图
                    AdEntity.VideoSettingEntity videoSetting = data.getVideo();
                    if (videoSetting != null) {
                        String backgroud = videoSetting.getBackgroud();
                        // A null or empty url falls back to the bundled video_play_bg drawable.
                        // When the response has no video settings, the background is left as it
                        // is.
                        if (backgroud != null && !TextUtils.isEmpty(backgroud)) {
                            GlideHelper.with(PlayletPlayingActivity.this).loadImage(backgroud, videoBackgroundView, ImageOptionsUtils.getGlideOptions(21));
                        } else {
                            videoBackgroundView.setBackgroundResource(R.drawable.video_play_bg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String info) {

            }
        });
    }

    /**
     * 更新收藏状态
     */
    private void refreshCollectState() {
        // The previous collect check is cancelled before a new one starts, so at most one check is
        // in flight.
        if (collectRequest != null) {
            collectRequest.cancelRequests();
        }
        // Logged-out users keep the current isCollected value, and the adapter is not updated.
        if (!ActivityUtils.isLogin(this)) {
            return;
        }
        // Asks about the album-level currentItem, not the episode. A null body leaves the state
        // unchanged, and failures are ignored.
        collectRequest = CTMediaCloudRequest.getInstance().isCollected(AccountUtils.getMemberId(this), currentItem.getSiteid(), currentItem.getAppid(), currentItem.getContentid(), currentItem.getUrl(), Collection.class, new CmsSubscriber<Collection>(this) {
            @Override
            public void onSuccess(Collection data) {
                if (data == null) {
                    return;
                }
                isCollected = data.is_collected();
                playletAdapter.setCollected(isCollected);
            }

            @Override
            public void onFailure(String info) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_playlet_playing;
    }

    @Override
    protected void initData(Bundle instance) {
        // Screen size is read once here. It sizes the player, the speed dialog width and the
        // comment sheet height.
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        wakeLockManager = new WakeLockManager(this);
        verticalSpeeds = new ArrayList<>();

        horizontalSpeeds = new ArrayList<>();
        // Both lists hold the same five speeds: the vertical one descending for the speed dialog,
        // the horizontal one ascending for the share sheet row. Since the values match,
        // indexOf(playbackSpeed) finds the current speed in either list. For example, 1.0 sits at
        // index 3 vertically and index 1 horizontally.
        verticalSpeeds.add(2f);
        verticalSpeeds.add(1.5f);
        verticalSpeeds.add(1.25f);
        verticalSpeeds.add(1f);
        verticalSpeeds.add(0.75f);

        horizontalSpeeds.add(0.75f);
        horizontalSpeeds.add(1f);
        horizontalSpeeds.add(1.25f);
        horizontalSpeeds.add(1.5f);
        horizontalSpeeds.add(2f);
        Intent intent = getIntent();
        // All extras are optional. A missing newItem leaves currentItem null, and loadPlaylet then
        // builds one from contentid and recordtime.
        if (intent != null) {
            currentItem = (NewItem) intent.getSerializableExtra("newItem");
            contentId = intent.getStringExtra("contentid");
            recordTime = intent.getIntExtra("recordtime", 0);
            albumId = getIntent().getStringExtra("albumid");
        }
        super.needTrackMenuLevel = true;
    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBar(this, 0, false);
        // The player gets the screen size and a 92dp dimension before any player is created on the
        // load path.
        IjkVideoPlayerManager.getInstance().setPlayletPlayerParams(screenWidth, screenHeight, getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_92DP));
        learnTaskHelper = new LearnHelper();
        // 初始化视图
        videoBackgroundView = findView(R.id.iv_video_back);
        backButton = findView(R.id.iv_back);
        episodeNumText = findView(R.id.tv_episode_num);
        speedIcon = findView(R.id.icon_speed);
        speedText = findView(R.id.tv_speed);
        shareButton = findView(R.id.icon_share);
        moreText = findView(R.id.tv_more);

        // The loading view's retry click comes back through onFailedClick, which repeats
        // loadPlaylet.
        loadingView = findView(com.yanzhenjie.loading.R.id.loading_view);
        loadingView.setFailedClickListener(this);

        playletRecyclerView = findView(R.id.rv_playlet_list);
        // 配置文字展示
        BgTool.setTextColorAndIcon(this, moreText, R.string.text_icon_five_more, R.color.color_ffffff, true);
        // 配置点击事件监听
        backButton.setOnClickListener(this);
        // These controls all route to onClick, which dispatches on the view id.
        episodeNumText.setOnClickListener(this);
        speedIcon.setOnClickListener(this);
        speedText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreText.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        // Two EBAudioVoiceActionEntity events are posted on the default EventBus before anything
        // plays. initEpisodeList must run before loadPlaylet, because bindDetail writes to
        // playletAdapter.
        EventBus.getDefault().post(new EBAudioVoiceActionEntity(4, 101));
        EventBus.getDefault().post(new EBAudioVoiceActionEntity(4, 102));
        // 初始化剧集
        initEpisodeList();
        // 加载数据
        loadPlaylet();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 50000://  切换不同的专辑
                // -1 means no episode was picked. With continue false and no position, nothing
                // happens.
                int selectEpisode = data.getIntExtra("position", -1);
                boolean continueWatch = data.getBooleanExtra("continue", false);
                // Continue restarts the active mode's player through its start-button handler
                // instead of switching episodes.
                if (continueWatch) {
                    if (homePlayerMode) {
                        BaseIjkVideoView homePlayer = IjkVideoPlayerManager.getInstance().getPlayletHomeVideoPlayer();
                        if (homePlayer != null) {
                            homePlayer.handleStartBtnClick();
                        }
                    } else {
                        BaseIjkVideoView secondaryPlayer = IjkVideoPlayerManager.getInstance().getPlayletSecondaryVideoPlayer();
                        if (secondaryPlayer != null) {
                            secondaryPlayer.handleStartBtnClick();
                        }
                    }
                } else {
                    if (selectEpisode != -1) {
                        // A picked episode starts from position 0.
                        scrollToEpisode(selectEpisode, 0);
                    }
                }
                break;
            case 500: // 添加评论后回调
                // A result without a comment extra changes nothing.
                Comment comment = (Comment) data.getSerializableExtra("comment");
                if (comment == null) {
                    return;
                }
                // The count is raised locally instead of reloading. The empty placeholder is then
                // hidden and the list is shown, with the new comment added to the adapter.
                commentCount++;
                if (commentTitleText != null) {
                    commentTitleText.setText(getString(R.string.episode_comment_num, commentCount));
                }
                noCommentLayout.setVisibility(View.GONE);
                commentRefreshView.setVisibility(View.VISIBLE);
                commentAdapter.addComment(comment);
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch-down is reported to the learn helper before normal dispatch. Other actions
        // pass straight through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (learnTaskHelper != null) {
                learnTaskHelper.markTouch();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // Releases whichever playlet player this mode uses before the base teardown.
        if (homePlayerMode) {
            IjkVideoPlayerManager.getInstance().destroyPlayletHomePlayer();
        } else {
            IjkVideoPlayerManager.getInstance().destory();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 播放记录上传
        if (AccountUtils.isLogin(this) && detail != null) {
            // The upload sends a 1-based episode number (currentIndex 4 goes out as 5) with the
            // player's current position. The same record is saved through AppData, and bindDetail
            // reads it back on the next load of this album.
            String memberId = AccountUtils.getMemberId(this);
            String albumid = detail.getAlbuminfo().getId();
            int playTime = IjkVideoPlayerManager.getInstance().getCurrentPlayletPosition(homePlayerMode);
            CTMediaCloudRequest.getInstance().uploadPlayletRecord(albumid, memberId, playletItems.get(currentIndex).getContentid(), playTime, currentIndex + 1);
            PlayletAlbumEntity playletAlbumEntity = new PlayletAlbumEntity();
            playletAlbumEntity.setAlbumid(albumid);
            playletAlbumEntity.setNumber(currentIndex + 1);
            playletAlbumEntity.setRecordtime(playTime);
            playletAlbumEntity.setMemberid(memberId);
            AppData.getInstance().savaPlayletHistory(this, playletAlbumEntity);
        }
        // Learning stops for the current episode only if it has a task id. Its viewing time since
        // playStartTime is tracked either way.
        if (playletItems != null) {
            NewItem newItem = playletItems.get(currentIndex);
            if (newItem != null && newItem.getTask_id() > 0) {
                learnTaskHelper.stopLearn(this, newItem);
            }
            // 上传行为埋点
            BehaviorTracker.getInstance().trackView(this, newItem.getAppid(), newItem.getContentid() + "", newItem.getTitle(), System.currentTimeMillis() - playStartTime, newItem.getSiteid(), newItem.getPageSource(), "", "0");
        }
        // The wake lock is released on every pause and acquired again in onResume.
        wakeLockManager.releaseWakeLock();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // 记录当前时间
        playStartTime = System.currentTimeMillis();
        // 继续学习任务
        if (playletItems != null && playletItems.get(currentIndex).getTask_id() > 0) {
            learnTaskHelper.startLearn();
        }
        // 重新获取锁
        wakeLockManager.acquireWakeLock();
        // 更新收藏状态
        if (detail != null) {
            // Collect state is refreshed only once detail has loaded, because the request needs
            // currentItem's album ids.
            refreshCollectState();
        }
        // 继续播放视频
        if (homePlayerMode) {
            BaseIjkVideoView homePlayer = IjkVideoPlayerManager.getInstance().getPlayletHomeVideoPlayer();
            // Only a player that reports isPausePassive is restarted. A player paused in any other
            // way stays paused.
            if (homePlayer != null && homePlayer.isPausePassive()) {
                homePlayer.handleStartBtnClick();
            }
        } else {
            BaseIjkVideoView secondaryPlayer = IjkVideoPlayerManager.getInstance().getPlayletSecondaryVideoPlayer();
            if (secondaryPlayer != null && secondaryPlayer.isPausePassive()) {
                secondaryPlayer.handleStartBtnClick();
            }
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * 加载短剧数据
     */
    protected void loadPlaylet() {
        // Shows the loading state. It ends with showFailed, with showEmpty, or with stopLoading in
        // bindDetail.
        loadingView.startLoading();
        // 请求剧集信息
        if (!StringUtils.isEmpty(albumId)) {
            // The album path passes the member id, album id, recordTime, an empty string and the
            // location areas to the content request.
            CTMediaCloudRequest.getInstance().requestPlayletContentById(AccountUtils.getMemberId(this), albumId, recordTime, "", LocationUtils.getInstance().getAreas(), NewsDetailEntity.class, new CmsSubscriber<NewsDetailEntity>(this) {
                @Override
                public void onFailure(String info) {
                    loadingView.showFailed();
                }

                @Override
                public void onSuccess(NewsDetailEntity data) {
                    bindDetail(data);
                }
            });
        } else {
            // Without an album id, an item from the extras is used as is. Otherwise one is built
            // from contentid and recordtime, with short flag 1 and app id 4.
            if (currentItem == null) {
                currentItem = new NewItem();
                currentItem.setContentid(contentId);
                currentItem.setRecordtime(recordTime);
                // 设置短剧标识
                currentItem.setIsshort(1);
                currentItem.setAppid(4);
            }
            // 请求剧集内容数据
            PlayletDataManager.getInstance().loadDetail(AccountUtils.getMemberId(this), this, currentItem, new PlayletDataManager.Callback() {
                @Override
                public void onSuccess(NewsDetailEntity playletInfo) {
                    bindDetail(playletInfo);
                }

                @Override
                public void onFailure(String error) {
                    loadingView.showFailed();
                }
            });
        }
    }

    /**
     * 绑定短剧详情至 adapter
     */
    private void bindDetail(NewsDetailEntity playletInfo) {
        // A null detail or an empty album list shows the empty state and returns. playletItems,
        // detail and currentIndex then keep their previous values.
        if (playletInfo == null || playletInfo.getAlbum() == null || playletInfo.getAlbum().size() == 0) {
            loadingView.showEmpty();
            return;
        }
        // Starts statistics for the album's stat url before any state is changed.
        CTMediaCloudRequest.getInstance().requestStartTJ(playletInfo.getStat_url());
        if (currentItem == null) {
            currentItem = new NewItem();
        }
        // currentItem becomes the album-level item: app id 400 and the album info id.
        // refreshCollectState, toggleCollect and openDetail all use it from here on.
        currentItem.setAppid(400);
        currentItem.setContentid(playletInfo.getAlbuminfo().getId());
        currentItem.setIsshort(1);
        // 读取本地播放记录
        if (AccountUtils.isLogin(this)) {
            // A locally saved history for this album and member overrides the episode number and
            // record time from the server response.
            PlayletAlbumEntity serverAlbumInfo = AppData.getInstance().getPlayletHistory(this, playletInfo.getAlbuminfo().getId(), AccountUtils.getMemberId(this));
            if (serverAlbumInfo != null) {
                Log.d("PlayletAlbumEntity", "playletHistory : " + serverAlbumInfo);
                playletInfo.setNumber(serverAlbumInfo.getNumber());
                playletInfo.setRecordtime(serverAlbumInfo.getRecordtime());
            }
        }

        // detail must be set before refreshCollectState and setupPlayerAndAds, both of which read
        // it.
        detail = playletInfo;
        // 刷新收藏状态
        refreshCollectState();
        // 设置集数
        episodeNumText.setText(getString(R.string.episode_num, playletInfo.getNumber()));
        shareSiteId = playletInfo.getSharesiteId();
        loadingView.stopLoading();
        // The adapter receives its items before setupPlayerAndAds adds the layout listener that
        // looks up the row at currentIndex.
        playletItems = playletInfo.getAlbum();
        playletAdapter.setDetail(playletInfo);
        playletAdapter.setItems(activity, playletItems);
        // Episode numbers are 1-based, so number 3 gives index 2. The label above shows the number
        // itself.
        currentIndex = playletInfo.getNumber() - 1;
        if (playletItems.get(currentIndex).getTask_id() > 0) {
            learnTaskHelper.startLearn();
        }
        setupPlayerAndAds();
    }

    @Override
    public void onFailedClick() {
        // Retry repeats the whole load, including the loading state.
        loadPlaylet();
    }

    @Override
    public void onShareStart() {
        // Adds one share to the current episode (7 becomes 8), redraws only its row and stores the
        // new count through AppData under its app id and content id.
        NewItem currentItem = playletItems.get(currentIndex);
        int shares = currentItem.getShares() + 1;
        currentItem.setShares(shares);
        playletAdapter.notifyItemChanged(currentIndex);
        // 持久化处理
        NewItemShareEntity shareEntity = new NewItemShareEntity();
        shareEntity.setAppid(currentItem.getAppid() + "");
        shareEntity.setContentid(currentItem.getContentid());
        shareEntity.setShares(shares);
        AppData.getInstance().addNewItemShareData(this, shareEntity);
    }

    /**
     * 初始化选集数据
     */
    private void initEpisodeList() {
        // The scroll listener below relies on this helper to find the page the list settled on.
        snapHelper = new PagerSnapHelper();
        // 绑定到 recyclerview
        snapHelper.attachToRecyclerView(playletRecyclerView);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        playletRecyclerView.setLayoutManager(layoutManager);

        playletAdapter = new PlayletAdapter(this, this);
        // Change animations are turned off below, so the notifyItemChanged after a share redraws
        // the row in place.
        playletRecyclerView.setAdapter(playletAdapter);
        ((SimpleItemAnimator) playletRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        playStateListener = new MomentsListVideoView.MomentsListVideoPlayStateChangeListener() {
            @Override
            public void onPlayBackComplete() {
                // While any panel is open, the finished episode restarts from 0. Otherwise the
                // list scrolls to the next episode. On the last one, for example index 9 of 10,
                // nothing happens.
                if (isAnyPanelShowing()) {
                    PlayletListVideoView listVideoView;
                    if (homePlayerMode) {
                        listVideoView = IjkVideoPlayerManager.getInstance().getPlayletHomeVideoPlayer();
                    } else {
                        listVideoView = IjkVideoPlayerManager.getInstance().getPlayletSecondaryVideoPlayer();
                    }
                    if (listVideoView != null) {
                        listVideoView.seekTo(0);
                        listVideoView.handleStartBtnClick();
                    }
                } else {
                    if (currentIndex < playletItems.size() - 1) {
                        // The smooth scroll ends in the scroll listener, which switches playback
                        // to the new page.
                        playletRecyclerView.smoothScrollToPosition(currentIndex + 1);
                    }
                }
            }
        };
        playletRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only an idle list is examined, so a switch happens once per settled swipe and
                // not during motion.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                View targetCoverView = snapHelper.findSnapView(layoutManager);
                RecyclerView.ViewHolder targetViewHolder = playletRecyclerView.getChildViewHolder(targetCoverView);
                int targetIndex = targetViewHolder.getAdapterPosition();
                // Settling back on the playing page does nothing, so the current player keeps
                // running.
                if (targetIndex == currentIndex) {
                    return;
                }
                // The previous row's cover is shown again. The new row's cover then becomes the
                // one handed to playEpisode.
                if (currentCoverView != null) {
                    currentCoverView.setVisibility(View.VISIBLE);
                }
                currentCoverView = ((PlayletAdapter.PlayletViewHolder) targetViewHolder).itemPic;
                playEpisode(targetIndex, 0);
            }
        });
    }

    /**
     * 跳转到制定集数位置，并播放
     *
     * @param position   集数
     * @param recordtime 播放时长
     */
    private void scrollToEpisode(final int position, final int recordtime) {
        // Jumps without animation, then posts playEpisode to the main thread so the scroll is
        // applied first. playEpisode uses currentCoverView as it stands.
        playletRecyclerView.scrollToPosition(position);
        playletRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                playEpisode(position, recordtime);
            }
        });
    }

    /**
     * 播放指定剧集
     */
    private void playEpisode(int newIndex, int recordtime) {
        // 销毁当前播放器
        if (homePlayerMode) {
            // The old player is destroyed first, and each episode gets a new player.
            IjkVideoPlayerManager.getInstance().destroyPlayletHomePlayer();
        } else {
            IjkVideoPlayerManager.getInstance().destory();
        }
        // currentIndex still points to the old episode here. Learning, view tracking and the item
        // read below therefore close out the previous episode before currentIndex moves.
        NewItem newItem = playletItems.get(newIndex);
        NewItem currentItem = playletItems.get(currentIndex);
        // 判断上一个视频是否赋予任务位置，如果是赋予任务位置，上传任务完成情况
        if (currentItem.getTask_id() > 0) {
            learnTaskHelper.stopLearn(this, currentItem);
        }
        // 更新积分
        ActivityUtils.getIntegarl(activity, "SYS_READ");
        // A zero start time skips the tracking call. The timer then restarts for the new episode.
        if (playStartTime > 0) {
            // 上传视频播放时长行为埋点
            NewItem item = playletItems.get(currentIndex);
            BehaviorTracker.getInstance().trackView(activity, item.getAppid(), item.getContentid() + "", item.getTitle(), System.currentTimeMillis() - playStartTime, item.getSiteid(), item.getPageSource(), "", "0");
        }
        playStartTime = System.currentTimeMillis();

        // Comments restart at page 1 for the new episode. The content id is cleared so loadComments
        // fetches again when the dialog next opens.
        commentPage = 1;
        commentContentId = null;
        // Cached comments can only be cleared once the comment sheet has been built, because the
        // adapter is created in the first showCommentDialog.
        if (commentAdapter != null) {
            comments.clear();
            commentAdapter.clearData();

        }
        // 播放新剧集
        boolean isVertical = (newItem.getHeight() > newItem.getWidth());
        if (homePlayerMode) {
            IjkVideoPlayerManager.getInstance().recyclerViewPlayletHomeVideoPlayer(playletRecyclerView, R.id.video_container, newIndex, newItem.getVideo(), newItem.getThumb(), ImageLoader.getInstance(), currentCoverView, isVertical, playStateListener, playbackSpeed);
        } else {
            IjkVideoPlayerManager.getInstance().recyclerViewPlaylerSecondaryVideoPlayer(playletRecyclerView, R.id.video_container, newIndex, newItem.getVideo(), newItem.getThumb(), ImageLoader.getInstance(), currentCoverView, isVertical, playStateListener, playbackSpeed);
        }
        // 调整播放时长 切换剧集播放
        if (recordtime != 0) {
            // A nonzero time seeks the new player. Swipes and episode picks pass 0 and start from
            // the beginning.
            IjkVideoPlayerManager.getInstance().seekPlayletTo(recordtime, homePlayerMode);
        }
        // 更新当前播放位置和集数标签
        currentIndex = newIndex;
        if (newItem.getTask_id() > 0) {
            learnTaskHelper.startLearn();
        }
        // The label shows the index 1-based, so index 5 reads as episode 6.
        episodeNumText.setText(getString(R.string.episode_num, currentIndex + 1));
        // 选集抽屉
        if (episodeSheet != null && episodeSheet.isDialogShowing()) {
            // An open episode sheet is told the new position. A closed sheet gets currentIndex in
            // its arguments the next time it is built.
            episodeSheet.setCurrentPos(currentIndex);
        }
        // 加载分享信息
        loadShareInfo();
    }

    /**
     * 切换收藏状态
     */
    private void toggleCollect() {
        // Logged-out users are sent to login, and nothing else changes.
        if (!ActivityUtils.isLogin(this)) {
            ActivityUtils.startLoginActivity(this, LoginType.DEFAULT_TYPE);
            return;
        }
        // Both branches flip isCollected only in their success callbacks, so a failed request
        // leaves the shown state unchanged.
        if (isCollected) {
            // Cancel passes app id 400, matching the album-level item set up in bindDetail.
            CollectManager.cancelCollect(AccountUtils.getMemberId(this), currentItem.getSiteid(), 400, currentItem.getContentid(), currentItem.getUrl(), new CmsSubscriber(this) {
                @Override
                public void onSuccess(Object data) {
                    isCollected = !isCollected;
                    currentItem.setIs_collect(false);
                    playletAdapter.setCollected(false);
                    if (episodeSheet != null && episodeSheet.isDialogShowing()) {
                        episodeSheet.setCollected(isCollected);
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                }
            });
        } else {
            CollectManager.addCollect(this, currentItem, new CmsSubscriber(this) {
                @Override
                public void onSuccess(Object data) {
                    // A successful add also requests the SYS_COLLECT integral before updating the
                    // state, the adapter and any open episode sheet.
                    ActivityUtils.getIntegarl(PlayletPlayingActivity.this, "SYS_COLLECT");
                    isCollected = !isCollected;
                    currentItem.setIs_collect(true);
                    playletAdapter.setCollected(true);
                    if (episodeSheet != null && episodeSheet.isDialogShowing()) {
                        episodeSheet.setCollected(isCollected);
                    }
                }

                @Override
                public void onFailure(String errorMsg) {

                }
            });
        }
    }

    /**
     * 选集抽屉
     *
     * @param currentSelect 传给弹窗的 index 参数
     */
    private void showEpisodeSheet(int currentSelect) {
        // One 435dp height drives every open, close and drag movement of the video for this sheet.
        final int dimension = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_435DP);
        // A new sheet is built on every call. Its arguments come from detail and the current
        // index, the given index and isCollected.
        episodeSheet = new PlayletEpisodesDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("albumInfo", detail.getAlbuminfo());
        bundle.putInt("episodesSize", detail.getAlbum().size());
        bundle.putInt("currentPos", currentIndex);
        bundle.putInt("index", currentSelect);
        bundle.putBoolean("isCollect", isCollected);
        episodeSheet.setArguments(bundle);
        episodeSheet.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 关闭抽屉时的视频区域动画
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1);
                // Each animation drives its value toward 1 over 500 ms. Every frame's value goes,
                // with the sheet height, to the active player's toggle call: false on dismiss,
                // true on show.
                valueAnimator.setDuration(500);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (homePlayerMode) {
                            IjkVideoPlayerManager.getInstance().togglePlayletHomeComments(false, (float) animation.getAnimatedValue(), dimension);
                        } else {
                            IjkVideoPlayerManager.getInstance().togglePlaylerSecondaryComments(false, (float) animation.getAnimatedValue(), dimension);
                        }
                    }
                });
                valueAnimator.start();
            }
        });
        episodeSheet.setShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 打开抽屉时的视频区域动画
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1);
                valueAnimator.setDuration(500);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (homePlayerMode) {
                            IjkVideoPlayerManager.getInstance().togglePlayletHomeComments(true, (float) animation.getAnimatedValue(), dimension);
                        } else {
                            IjkVideoPlayerManager.getInstance().togglePlaylerSecondaryComments(true, (float) animation.getAnimatedValue(), dimension);
                        }
                    }
                });
                valueAnimator.start();
            }
        });
        episodeSheet.setSheetCallback(new ViewPagerBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // The video follows the finger only while the last non-settling state is DRAGGING.
                // Programmatic opening and closing are left to the show and dismiss animations.
                if (shareSheetPrevState == BottomSheetBehavior.STATE_DRAGGING) {
                    if (homePlayerMode) {
                        IjkVideoPlayerManager.getInstance().changePlayletHomeVideoOffset(slideOffset, dimension);
                    } else {
                        IjkVideoPlayerManager.getInstance().changePlayletSecondaryVideoOffset(slideOffset, dimension);
                    }
                }
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // A hidden sheet dismisses its dialog, which runs the dismiss animation. getDialog
                // may return null, so it is checked first.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {

                    Dialog dialog = episodeSheet.getDialog();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                // 记录底部弹窗的状态，拖动时同步视频位置
                if (newState != BottomSheetBehavior.STATE_SETTLING) {
                    shareSheetPrevState = newState;
                }
            }
        });
        episodeSheet.setActionListener(new PlayletEpisodesDialog.PlayletActionListener() {
            @Override
            public void onCoverClick() {
                // Tapping the cover closes the sheet and opens the detail screen, whose result
                // returns under request code 50000.
                episodeSheet.dismiss();
                openDetail();
            }

            @Override
            public void onFollowClick() {
                toggleCollect();
            }

            @Override
            public void onAlbumClick(int position) {
                // The related album opens in PlayletSecondaryPlayingActivity with its relate id as
                // "albumid". The start and the pause of the current player run 500 ms later,
                // through a post on backButton.
                List<NewsDetailEntity.AlbumInfo> relates = detail.getAlbuminfo().getRelates();

                final Intent intent1 = new Intent(PlayletPlayingActivity.this, PlayletSecondaryPlayingActivity.class);
                intent1.putExtra("albumid", relates.get(position).getRelateid());
                backButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(intent1);
                        IjkVideoPlayerManager.getInstance().onPause();
                    }
                }, 500);
            }

            @Override
            public void onEpisodeClick(int position) {
                // A picked episode plays from 0 via scrollToEpisode.
                scrollToEpisode(position, 0);
            }
        });
        // Shown with an empty tag on the support fragment manager.
        episodeSheet.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onItemClick2(View itemView, int position) {
        // Row clicks arrive from PlayletAdapter with the clicked child view. The item at position
        // is read before the switch, so position must be valid even for cases that do not use it.
        NewItem newItem = playletItems.get(position);
        switch (itemView.getId()) {
            case R.id.tv_playlet_title:
                // 0 and 1 are passed to the sheet as its "index" argument.
                showEpisodeSheet(0);
                break;
            case R.id.rela_playlet_title:
                showEpisodeSheet(1);
                break;
            case R.id.ll_collect:
                toggleCollect();
                break;
            case R.id.ll_comment:
                showCommentDialog(newItem);
                break;
            case R.id.ll_share:
                // Opens ShareHelper's share dialog for the current detail, with this activity as
                // its ShareActionListener.
                ShareHelper.buildShareDialog(activity, detail, null, null, false, false, false, this);
                break;
            case R.id.iv_palylet_cover:
            case R.id.tv_palylet_name:
                openDetail();
                break;
        }
    }

    /**
     * Ascending speed list for the share sheet row, filled in initData along with verticalSpeeds.
     */
    private List<Float> horizontalSpeeds;

    /**
     * 倍速选择弹窗
     */
    private void showSpeedDialog() {
        // The dialog is built once and reused, so its list and selected row stay the same between
        // openings.
        if (speedDialog == null) {
            speedDialog = new Dialog(this, R.style.dialog);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_playlet_speed, null);
            speedDialog.setContentView(dialogView);
            speedDialog.setCancelable(true);
            speedDialog.setCanceledOnTouchOutside(true);
            ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
            // The content spans the full screen width with wrapped height. The window is anchored
            // to the bottom on every show.
            layoutParams.width = screenWidth;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogView.setLayoutParams(layoutParams);
            ImageView iv_cancel = dialogView.findViewById(R.id.iv_close);
            iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    speedDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            RecyclerView recyclerView = dialogView.findViewById(R.id.recycler_speed_vertical);
            LinearLayoutManager soptsLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(soptsLayoutManager);

            final VerticalSpeedAdapter adapter = new VerticalSpeedAdapter();
            adapter.setItems(this, verticalSpeeds);
            // indexOf returns -1 when playbackSpeed is not one of the listed values.
            adapter.setSelectedPosition(verticalSpeeds.indexOf(playbackSpeed));
            adapter.setOnItemClickListener(new BaseListAdapter2.OnItemClickListener() {
                @Override
                public void onItemClick2(View itemView, int position) {
                    // A pick updates the shared speed, applies it to the active player, moves the
                    // selection and closes the dialog.
                    playbackSpeed = verticalSpeeds.get(position);
                    // 设置指定时的播放速度
                    IjkVideoPlayerManager.getInstance().setPlayletSpeed(playbackSpeed, homePlayerMode);
                    // 更新选中项并关闭弹窗
                    adapter.setSelectedPosition(position);
                    speedDialog.dismiss();
                }
            });
            recyclerView.setAdapter(adapter);

        }
        Window window = speedDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.color.transparent);
        speedDialog.show();
    }

    private void openDetail() {
        // Passes the current detail, index and album item to the detail screen, then pauses
        // playback. The result comes back to onActivityResult under 50000.
        Intent intent = new Intent(this, PlayletDetailActivity.class);
        intent.putExtra("detail", detail);
        intent.putExtra("position", currentIndex);
        intent.putExtra("playletItem", currentItem);
        startActivityForResult(intent, 50000);
        IjkVideoPlayerManager.getInstance().onPause();
    }

    /**
     * 分享设置对话框
     */
    private void showShareDialog() {
        // Built on first use only. Later calls skip straight to expanding and showing.
        if (shareDialog == null) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_playlet_share, null);
            LinearLayout wechat_share = dialogView.findViewById(R.id.wechat_share);
            LinearLayout wechat_moments_share = dialogView.findViewById(R.id.wechat_moments_share);
            LinearLayout weibo_share = dialogView.findViewById(R.id.weibo_share);
            LinearLayout qq_share = dialogView.findViewById(R.id.qq_share);
            // 清屏
            LinearLayout ll_clear_screen = dialogView.findViewById(R.id.ll_clear_screen);
            // 举报
            LinearLayout ll_report = dialogView.findViewById(R.id.ll_report);
            RecyclerView recyclerSpeed = dialogView.findViewById(R.id.recycler_speed);
            RecyclerView recyclerShare = dialogView.findViewById(R.id.recycler_share);
            wechat_share.setOnClickListener(this);
            weibo_share.setOnClickListener(this);
            qq_share.setOnClickListener(this);
            wechat_moments_share.setOnClickListener(this);
            ll_clear_screen.setOnClickListener(this);
            ll_report.setOnClickListener(this);

            // Share targets are laid out five per row with 20dp spacing.
            recyclerShare.setLayoutManager(new GridLayoutManager(this, 5));
            recyclerShare.addItemDecoration(new SpaceItemDecoration(5, getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_20DP), 0, false));
            final List<ShareModuleEntity> shareModules = new ArrayList<>();
            // Each config name that is present adds one module type. The QQ name adds both type 4
            // and type 5, so when all four names are present the grid has five entries.
            HashSet<String> imgs = TemplateManager.getShareConfigName(this);
            if (imgs.contains("WeixiSession")) {
                shareModules.add(new ShareModuleEntity(1));
            }
            if (imgs.contains("WeixiTimeline")) {
                shareModules.add(new ShareModuleEntity(2));
            }
            if (imgs.contains("SinaWeibo")) {
                shareModules.add(new ShareModuleEntity(3));
            }
            if (imgs.contains("QQ")) {
                shareModules.add(new ShareModuleEntity(4));
            }
            if (imgs.contains("QQ")) {
                shareModules.add(new ShareModuleEntity(5));
            }
            // With none of the names configured, the grid gets no adapter and stays empty.
            if (shareModules.size() > 0) {
                BaseListAdapter2<ShareModuleEntity> shareAdapter = new ShareAdapter();
                recyclerShare.setAdapter(shareAdapter);
                shareAdapter.setItems(this, shareModules);
                shareAdapter.setOnItemClickListener(new BaseListAdapter2.OnItemClickListener() {
                    @Override
                    public void onItemClick2(View itemView, int position) {
                        // Each module type dismisses the sheet, then shares detail with its
                        // platform code: type 1 uses 3, type 2 uses 5, type 3 uses 1, type 4 uses
                        // 2 and type 5 uses 4.
                        switch (shareModules.get(position).type) {
                            case 1:
                                shareDialog.dismiss();
                                ShareHelper.shareToPlatform(activity, detail, 3);
                                break;
                            case 2:
                                shareDialog.dismiss();
                                ShareHelper.shareToPlatform(activity, detail, 5);
                                break;
                            case 3:
                                shareDialog.dismiss();
                                ShareHelper.shareToPlatform(activity, detail, 1);
                                break;
                            case 4:
                                shareDialog.dismiss();
                                ShareHelper.shareToPlatform(activity, detail, 2);
                                break;
                            case 5:
                                shareDialog.dismiss();
                                ShareHelper.shareToPlatform(activity, detail, 4);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

            recyclerSpeed.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            final EpisodeSpeedAdapter adapter = new EpisodeSpeedAdapter();
            adapter.setItems(this, horizontalSpeeds);
            // Same selection rule as the speed dialog. A pick here also closes the share sheet.
            adapter.setSelectedPosition(horizontalSpeeds.indexOf(playbackSpeed));
            adapter.setOnItemClickListener(new BaseListAdapter2.OnItemClickListener() {
                @Override
                public void onItemClick2(View itemView, int position) {
                    playbackSpeed = horizontalSpeeds.get(position);
                    // 设置播放速度
                    IjkVideoPlayerManager.getInstance().setPlayletSpeed(playbackSpeed, homePlayerMode);
                    // 更新选中项并关闭弹窗
                    adapter.setSelectedPosition(position);
                    shareDialog.dismiss();
                }
            });
            recyclerSpeed.setAdapter(adapter);

            shareDialog = new BottomSheetDialog(this, R.style.BottomDialog);
            // The window behind the sheet is not dimmed, and the sheet's own background is made
            // transparent.
            shareDialog.getWindow().setDimAmount(0);
            shareDialog.setContentView(dialogView);
            shareDialog.getWindow().findViewById(com.mobile.auth.R.id.design_bottom_sheet).setBackground(new ColorDrawable(Color.TRANSPARENT));
            final FrameLayout bottomSheet = shareDialog.getDelegate().findViewById(com.mobile.auth.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                final int dimensionPixelSize;
                // The sheet height is 400dp when AppData reports the careful version and 365dp
                // otherwise. The same value drives every video animation and drag offset for this
                // sheet.
                boolean careful = AppData.getInstance().getIsCarefulVersion(this);
                int txDimension = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_365DP);
                int gyDimension = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_400DP);
                if (careful) {
                    dimensionPixelSize = gyDimension;
                } else {
                    dimensionPixelSize = txDimension;
                }
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
                layoutParams.height = dimensionPixelSize;
                bottomSheet.setLayoutParams(layoutParams);
                shareBehavior = BottomSheetBehavior.from(bottomSheet);
                // A peek height of 0 means collapsed is fully off screen, and the callback below
                // treats reaching collapsed as closing.
                shareBehavior.setPeekHeight(0);
                shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1);
                        valueAnimator.setDuration(500);
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (homePlayerMode) {
                                    IjkVideoPlayerManager.getInstance().togglePlayletHomeComments(false, (float) animation.getAnimatedValue(), dimensionPixelSize);
                                } else {
                                    IjkVideoPlayerManager.getInstance().togglePlaylerSecondaryComments(false, (float) animation.getAnimatedValue(), dimensionPixelSize);
                                }
                            }
                        });
                        valueAnimator.start();
                        // After dismissal the behavior is set to hidden, and on show it is set to
                        // expanded, so each opening starts from a known state.
                        shareBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    }
                });
                shareDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {

                        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1);
                        valueAnimator.setDuration(500);
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (homePlayerMode) {
                                    IjkVideoPlayerManager.getInstance().togglePlayletHomeComments(true, (float) animation.getAnimatedValue(), dimensionPixelSize);
                                } else {
                                    IjkVideoPlayerManager.getInstance().togglePlaylerSecondaryComments(true, (float) animation.getAnimatedValue(), dimensionPixelSize);
                                }
                            }
                        });
                        valueAnimator.start();
                        shareBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                });
                shareBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        // Dragging down to collapsed dismisses the dialog if it is still showing,
                        // then hides the sheet.
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            if (shareDialog.isShowing()) {
                                shareDialog.dismiss();
                            }
                            shareBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                        }
                        if (newState != BottomSheetBehavior.STATE_SETTLING) {
                            shareSheetState = newState;
                        }
                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {
                        if (shareSheetState == BottomSheetBehavior.STATE_DRAGGING) {
                            if (homePlayerMode) {
                                IjkVideoPlayerManager.getInstance().changePlayletHomeVideoOffset(slideOffset, dimensionPixelSize);
                            } else {
                                IjkVideoPlayerManager.getInstance().changePlayletSecondaryVideoOffset(slideOffset, dimensionPixelSize);
                            }
                        }
                    }
                });
            }

        }
        // Expanded is set before show, so the sheet opens fully every time.
        shareBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        shareDialog.show();
    }

    /**
     * 是否有 弹窗
     *
     * @return true 弹出弹窗，否则没有
     */
    private boolean isAnyPanelShowing() {
        // True if the comment sheet, the speed dialog, ShareHelper's own share UI, the share sheet
        // or the episode sheet is showing. A dialog that has not been built yet counts as closed.
        boolean ret = (commentDialog != null && commentDialog.isShowing())
                || (speedDialog != null && speedDialog.isShowing())
                || ShareHelper.isShareShowing
                || (shareDialog != null && shareDialog.isShowing())
                || (episodeSheet != null && episodeSheet.isDialogShowing());
        return ret;
    }

    // 加载分享配置数据
    private void loadShareInfo() {
        // Sets the short flag to 1 and history to 0 on the shared list item, then requests that
        // episode's detail.
        NewItem currentItem = playletItems.get(currentIndex);
        currentItem.setIsshort(1);
        currentItem.setHistory(0);
        PlayletDataManager.getInstance().loadDetail(AccountUtils.getMemberId(this), this, currentItem, new PlayletDataManager.Callback() {
            @Override
            public void onSuccess(NewsDetailEntity playletInfo) {
                if (playletInfo != null) {
                    // A successful response replaces detail, which sharing, feedback, the comment
                    // bottom bar and the detail screen then use. Statistics start for it, and the
                    // share title is the tracker's custom or default prefix followed by the title.
                    detail = playletInfo;
                    CTMediaCloudRequest.getInstance().requestStartTJ(playletInfo.getStat_url());
                    String prefix;
                    if (BehaviorTracker.getInstance().hasCustomPrefix()) {
                        prefix = BehaviorTracker.getInstance().getCustomPrefix();
                    } else {
                        prefix = BehaviorTracker.getInstance().getDefaultPrefix();
                    }
                    String title = prefix + playletInfo.getTitle();
                    BehaviorTracker.getInstance().setShareInfo(activity, title, playletInfo.getShare_url());
                }
            }

            // On failure the previous detail stays in place.
            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    /**
     * Comments for one item and page are fetched asynchronously, and results are appended to both
     * the local list and the adapter.
     */
    private void loadComments(NewItem newItem, final int targetPage) {
        // Skips the request when the same content and page are already current. For example,
        // reopening the sheet on the same episode after page 1 loaded sends nothing. A new
        // episode, whose id playEpisode reset to null, or page + 1 goes through.
        if (commentContentId != null
                && commentContentId.equals(newItem.getContentid())
                && targetPage == commentPage) {
            return;
        }
        // An in-flight request is cancelled. commentPage moves only on success, so a second
        // pull-up before the reply asks for the same page again and replaces the first request.
        if (commentRequest != null) {
            commentRequest.cancelRequests();
        }
        commentContentId = newItem.getContentid();
        commentRequest = CTMediaCloudRequest.getInstance().requestTopicComments(AccountUtils.getMemberId(this), commentContentId, shareSiteId, targetPage, commentPageSize, ActivityUtils.getModuleAppId(newItem.getAppid()), TopicLoadResp.class, new CmsSubscriber<TopicLoadResp>(this) {
            @Override
            public void onSuccess(TopicLoadResp data) {
                // Refresh indicators stop on both success and failure, but only success saves a
                // new update time.
                finishCommentRefresh(true);
                commentPage = targetPage;
                // An empty page ends paging, resets the count to 0 and shows the generic title.
                // The no-comment layout appears only if nothing was loaded before.
                if (data.comments == null || data.comments.size() == 0) {
                    if (comments.size() == 0) {
                        noCommentLayout.setVisibility(View.VISIBLE);
                        commentRefreshView.setVisibility(View.GONE);
                    }
                    commentRefreshView.setHasMoreData(false);
                    commentCount = 0;
                    commentTitleText.setText(R.string.all_comments);
                    return;
                }
                if (data.comments.size() < commentPageSize) {
                    commentRefreshView.setHasMoreData(false);
                } else {
                    commentRefreshView.setHasMoreData(true);
                }
                noCommentLayout.setVisibility(View.GONE);
                commentRefreshView.setVisibility(View.VISIBLE);
                // Page 1 sets the total, the title and the topic id, and requests like states,
                // which arrive later as message 101 on messageHandler.
                if (targetPage == 1) {
                    commentCount = data.cmt_sum;
                    if (commentCount != 0) {
                        commentTitleText.setText(getString(R.string.episode_comment_num, commentCount));
                    } else {
                        commentTitleText.setText(R.string.all_comments);
                    }
                    commentAdapter.setTopicId(data.topic_id);
                    CommentUtils.loadLikeStates(activity, newItem.getAppid(), data.topic_id, commentContentId, messageHandler);
                }
                // The new page goes to the local list, used for the empty check, and is appended
                // to the adapter.
                comments.addAll(data.comments);
                appendComments(data.comments);
            }

            @Override
            public void onFailure(String errorMsg) {
                finishCommentRefresh(false);
            }
        });

    }

    /**
     * The request starts before the sheet views exist. It is asynchronous, so its callback runs
     * after the views below have been built in this same call.
     */
    public void showCommentDialog(final NewItem newItem) {

        loadComments(newItem, commentPage);
        pendingItem = newItem;
        if (commentDialog == null) {
            View commentView = LayoutInflater.from(this).inflate(R.layout.video_comment_layout, null, false);
            commentTitleText = commentView.findViewById(R.id.tv_comment_title);
            ImageView iv_close = commentView.findViewById(R.id.iv_close_comment);
            iv_close.setOnClickListener(this);
            noCommentLayout = commentView.findViewById(R.id.ll_no_comment);
            // 开启上拉加载，关闭下拉刷新
            commentRefreshView = commentView.findViewById(R.id.recyclerComments);
            // The stored time is in seconds and is turned into milliseconds for the label.
            commentsUpdateTime = XmlUtils.getInstance(this).getKeyLongValue("PLAYLET_COMMENTS_LIST_KEY", 0L);
            String source = TimerUtils.formatFreshDateTime(commentsUpdateTime * 1000);
            commentRefreshView.setLastUpdatedLabel(source);

            // Only pull-up loading is on. Pull-down refresh and load-on-scroll are off.
            commentRefreshView.setPullLoadEnabled(true);
            commentRefreshView.setScrollLoadEnabled(false);
            commentRefreshView.setPullRefreshEnabled(false);
            commentRefreshView.setOnRefreshListener(new PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>() {
                @Override
                public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
                    // Pull-up asks for the next page of pendingItem, the item the sheet was last
                    // opened for.
                    loadComments(pendingItem, commentPage + 1);
                }

                @Override
                public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {

                }
            });
            commentList = commentRefreshView.getRefreshableView();
            // The adapter is built with the ids of the item first shown and is reused for later
            // episodes, which only clear its data.
            commentAdapter = new CommentListAdapter(this, newItem.getContentid(), newItem.getAppid(), newItem.getSiteid());
            commentAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int i, View view) {
                }
            });

            commentList.setAdapter(commentAdapter);
            commentBottomView = commentView.findViewById(R.id.bottom_view);

            commentDialog = new BottomSheetDialog(this, R.style.BottomDialog);
            commentDialog.getWindow().setDimAmount(0);
            commentDialog.setContentView(commentView);
            commentDialog.getWindow().findViewById(com.mobile.auth.R.id.design_bottom_sheet).setBackground(new ColorDrawable(Color.TRANSPARENT));
            final FrameLayout bottomSheet = commentDialog.getDelegate().findViewById(com.mobile.auth.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                // The sheet height is the screen height minus a 16:9 video area at full width. For
                // 1080x1920, 1080*9/16 = 607, so the height is 1920 - 607 = 1313 px.
                final int dimensionPixelSize = screenHeight - screenWidth * 9 / 16;
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
                layoutParams.height = dimensionPixelSize;
                bottomSheet.setLayoutParams(layoutParams);
                commentBehavior = BottomSheetBehavior.from(bottomSheet);
                commentBehavior.setPeekHeight(0);
                commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1);
                        valueAnimator.setDuration(500);
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (homePlayerMode) {
                                    IjkVideoPlayerManager.getInstance().togglePlayletHomeComments(false, (float) animation.getAnimatedValue(), dimensionPixelSize);
                                } else {
                                    IjkVideoPlayerManager.getInstance().togglePlaylerSecondaryComments(false, (float) animation.getAnimatedValue(), dimensionPixelSize);
                                }
                            }
                        });
                        valueAnimator.start();
                        commentBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    }
                });
                commentDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1);
                        valueAnimator.setDuration(500);
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (homePlayerMode) {
                                    IjkVideoPlayerManager.getInstance().togglePlayletHomeComments(true, (float) animation.getAnimatedValue(), dimensionPixelSize);
                                } else {
                                    IjkVideoPlayerManager.getInstance().togglePlaylerSecondaryComments(true, (float) animation.getAnimatedValue(), dimensionPixelSize);
                                }
                            }
                        });
                        valueAnimator.start();
                        commentBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                });
                commentBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        // Each state change and slide offset is logged under the
                        // BottomSheetCallback tag.
                        Log.d("BottomSheetCallback", "onStateChanged: newState = " + newState);
                        // As with the share sheet, reaching collapsed dismisses the dialog and
                        // hides the sheet.
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            if (commentDialog.isShowing()) {
                                commentDialog.dismiss();
                            }
                            commentBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                        }
                        if (newState != BottomSheetBehavior.STATE_SETTLING) {
                            commentSheetState = newState;
                        }
                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {
                        Log.d("BottomSheetCallback", "onSlide: offset = " + slideOffset);
                        if (commentSheetState == BottomSheetBehavior.STATE_DRAGGING) {
                            if (homePlayerMode) {
                                IjkVideoPlayerManager.getInstance().changePlayletHomeVideoOffset(slideOffset, dimensionPixelSize);
                            } else {
                                IjkVideoPlayerManager.getInstance().changePlayletSecondaryVideoOffset(slideOffset, dimensionPixelSize);
                            }
                        }
                    }
                });
            }
        }
        // The bottom bar gets the current item and detail on every open, then the sheet expands
        // and shows.
        commentBottomView.setNewItem(newItem);
        commentBottomView.setDetailEntity(detail);
        commentBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        commentDialog.show();
    }

    /**
     * Ends both pull indicators. Passing true also records and displays a new refresh time.
     */
    private void finishCommentRefresh(boolean updateTime) {
        commentRefreshView.onPullDownRefreshComplete();
        commentRefreshView.onPullUpRefreshComplete();
        if (updateTime)
            updateCommentsTime();
    }

    /**
     * The time is saved in seconds, so 5,000,123 ms stores 5,000. The label is formatted from
     * milliseconds.
     */
    private void updateCommentsTime() {
        String source = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        commentsUpdateTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(this).saveKey("PLAYLET_COMMENTS_LIST_KEY", commentsUpdateTime);
        commentRefreshView.setLastUpdatedLabel(source);
    }

    /**
     * Adds a page after the comments already in the adapter.
     */
    private void appendComments(ArrayList<Comment> cmts) {
        commentAdapter.appendData(cmts);
    }

    // 配置点击事件
    @Override
    public void onClick(View v) {
        // Clicks from the top bar, the share sheet buttons and the comment close button all arrive
        // here, between the NBS click enter and exit calls.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_back:
            // The episode number label closes the screen, the same as back.
            case R.id.tv_episode_num:
                finish();
                break;
            case R.id.icon_speed:
            case R.id.tv_speed:
                showSpeedDialog();
                break;
            case R.id.icon_share:
            // The share icon and the more text both open the share sheet.
            case R.id.tv_more:
                showShareDialog();
                break;
            // The fixed share buttons use the same platform codes as the module grid and dismiss
            // the share sheet first.
            case R.id.wechat_share:
                shareDialog.dismiss();
                ShareHelper.shareToPlatform(activity, detail, 3);
                break;
            case R.id.weibo_share:
                shareDialog.dismiss();
                ShareHelper.shareToPlatform(activity, detail, 1);
                break;
            case R.id.qq_share:
                shareDialog.dismiss();
                ShareHelper.shareToPlatform(activity, detail, 2);
                break;
            case R.id.wechat_moments_share:
                shareDialog.dismiss();
                ShareHelper.shareToPlatform(activity, detail, 5);
                break;
            case R.id.iv_close_comment:
                commentDialog.dismiss();
                break;
            case R.id.ll_clear_screen:
                shareDialog.dismiss();
                // Clear screen closes the sheet and switches the adapter to full-screen mode.
                playletAdapter.setFullscreen(true);
                break;
            case R.id.ll_report:
                shareDialog.dismiss();
                // Report closes the sheet and opens feedback for the current detail.
                ShareHelper.openFeedback(detail, this);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are reported to NBS instrumentation and otherwise handled by the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // NBS tracing starts before the base onCreate, and the create measurement ends after it.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onStart() {
        // Reports the start to the NBS state monitor before the base onStart, then ends the start
        // measurement.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        // Restart is measured between NBS begin and end calls around the base onRestart.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStop() {
        // Reports the stop to the NBS state monitor before the base onStop.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Mode toggles need no action on this screen.
     */
    @Override
    public void onToggleMode(boolean trigger) {

    }
}
