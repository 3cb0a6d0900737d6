/*
 * Shows a video special and lets the user download one of its videos. At start a pull-down refresh
 * requests page 1 of the list for the content id and site id in the intent's NewItem. That first
 * page sets the title, adds a header from the special's top area and reports a page view.
 * Pull-down reloads from page 1, and pull-up loads the next page while the server reports more.
 * All videos sit in one wrapper item in the adapter, whose contents grow with each page. The
 * download bar puts the adapter in selection mode, and the share button builds its data from the
 * stored first-page response.
 */
package com.drabetro.cloud.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.SpecialItemListEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.views.VideoSpecialTopView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.yanzhenjie.loading.R;

import app.cloud.core.adapters.SpecialContentAdapter;
import app.share.PermissionUtils;
import app.share.ShareHelper;
import app.upload.BehaviorTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives refresh callbacks from the pull-to-refresh list and retry taps from the loading view;
 * button taps arrive through onClick because each button registers this activity.
 */
@NBSInstrumented
public class VideoSpecialDetailActivity extends BaseActivity implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>,
        LoadingView.OnFailedClickListener {

    /**
     * Read from the intent in initData; requestData dereferences it for the content id and site
     * id, so it must be set before any request runs.
     */
    protected NewItem newItem;

    private LoadingView loadingView;
    private TitleView titleView;

    private PullToRefreshRecyclerView refreshView;
    private RecyclerViewWithHeaderFooter recyclerView;
    private SpecialContentAdapter adapter;

    private ImageView backTopButton;
    private TextView downloadButton;
    private TextView downloadConfirmButton;
    private TextView downloadCancelButton;
    private TextView titleRightButton;

    /**
     * The first-page response, kept for sharing and for reporting again on resume; it stays null
     * until a non-null first page arrives.
     */
    private SpecialItemListEntity specialEntity;

    /**
     * Last refresh time in seconds, read from and written to preferences under the key menuId.
     */
    private long lastRefreshTime = 0;
    /**
     * Page to request next: reset to 1 on pull-down and raised by one after each successful
     * non-null response.
     */
    private int page = 1;
    /**
     * Comes from the first tag entry's next-page flag; it is false until a page has loaded.
     */
    private boolean hasNextPage;

    /**
     * Cleared once the header is added, so a later page-1 refresh adds no second top-area header
     * and keeps the stored special.
     */
    private boolean showTopArea = true;

    /**
     * The trace starts before super.onCreate and the create-end mark follows it, so the base class
     * setup falls between them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(VideoSpecialDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected int getLayoutId() {
        return com.calnolor.cj_yun.R.layout.activity_video_special;
    }


    @Override
    protected void initView() {
        loadingView = findView(R.id.loading_view);
        titleView = findView(com.calnolor.cj_yun.R.id.title_view);
        refreshView = findView(com.calnolor.cj_yun.R.id.video_special_refreshView);

        backTopButton = findView(com.calnolor.cj_yun.R.id.iv_back_top);
        downloadButton = findView(com.calnolor.cj_yun.R.id.tv_download);
        downloadConfirmButton = findView(com.calnolor.cj_yun.R.id.tv_download_confirm);
        downloadCancelButton = findView(com.calnolor.cj_yun.R.id.tv_download_cancel);

        titleRightButton = findView(com.calnolor.cj_yun.R.id.title_right);
        titleRightButton.setVisibility(View.VISIBLE);
        titleRightButton.setOnClickListener(this);
        backTopButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        downloadConfirmButton.setOnClickListener(this);
        downloadCancelButton.setOnClickListener(this);

        // The inner recycler view takes the adapter and the header; the wrapper only handles the
        // pull gestures.
        recyclerView = refreshView.getRefreshableView();

        // Pull-down and pull-up are on and scroll loading is off, so further pages come only from
        // a pull-up.
        refreshView.setPullLoadEnabled(true);
        refreshView.setPullRefreshEnabled(true);
        refreshView.setScrollLoadEnabled(false);
        refreshView.setOnRefreshListener(this);
        loadingView.setFailedClickListener(this);

        adapter = new SpecialContentAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        newItem = (NewItem) intent.getSerializableExtra("newItem");
        needTrackMenuLevel = true;
    }

    /**
     * Retries with the current page value, so a failed first page loads page 1 again and a failed
     * later page loads that same page.
     */
    @Override
    public void onFailedClick() {
        requestData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // With page back at 1, appendItems replaces the adapter's items instead of adding to them.
        page = 1;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // With no next page no request is made, so both indicators are stopped here and the list
        // is told there is no more data.
        if (hasNextPage) {
            requestData();
        } else {
            refreshView.onPullDownRefreshComplete();
            refreshView.onPullUpRefreshComplete();
            refreshView.setHasMoreData(false);
        }
    }

    @Override
    protected void afterViewInit() {
        // A missing key gives 0.
        lastRefreshTime = XmlUtils.getInstance(this).getKeyLongValue("menuId", 0);
        if (refreshView != null) {
            // The stored value is in seconds and the formatter takes milliseconds: a stored 1,000
            // becomes 1,000,000.
            String label = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            refreshView.setLastUpdatedLabel(label);
        }
        // The first data load comes through this pull-down refresh; nothing else at start-up calls
        // requestData.
        refreshView.doPullRefreshing(true, 50);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(VideoSpecialDetailActivity.class.getName());
        super.onResume();
        // Reports the page view again on each resume once a first page has loaded; the first
        // report is made in onSuccess.
        if (specialEntity != null)
            reportStatistics(specialEntity);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == com.calnolor.cj_yun.R.id.iv_back_top) {
            recyclerView.smoothScrollToPosition(0);
        } else if (id == com.calnolor.cj_yun.R.id.tv_download) {
            // The download bar opens only when write-storage permission is already granted;
            // otherwise the tap does nothing here.
            if (PermissionUtils.hasPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                toggleDownloadBar(true);
            }
        } else if (id == com.calnolor.cj_yun.R.id.tv_download_cancel) {
            toggleDownloadBar(false);
        } else if (id == com.calnolor.cj_yun.R.id.tv_download_confirm) {
            // A negative index means no video is selected, so the tap returns without a dialog and
            // the bar stays open.
            int checkedIndex = adapter.getCheckedIndex();
            if (checkedIndex < 0) {
                // The exit mark is made before this early return so each enter mark gets exactly
                // one exit.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The videos are the contents of the single wrapper item at position 0, so the checked
            // index points into that list.
            NewItem item = adapter.getItem(0).getContents().get(checkedIndex);
            DialogUtils.getInstance(activity).createVideoDownloadDialog(item.getVideo(), null);
            toggleDownloadBar(false);
        } else if (id == com.calnolor.cj_yun.R.id.title_right && specialEntity != null) {
            NewsDetailEntity entity = new NewsDetailEntity();
            entity.setTitle(specialEntity.getTitle());
            entity.setContentid(specialEntity.getContentid());
            entity.setShare_url(specialEntity.getLink());
            entity.setSummary(specialEntity.getDesc());
            entity.setShare_image(specialEntity.getToparea().getThumb());
            entity.setThumb(specialEntity.getToparea().getThumb());
            ShareHelper.showSimpleShareDialog(this,entity);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Stops both indicators; the refresh time is saved only after a successful non-null load.
     */
    private void finishRefreshing(boolean updateTime) {
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        if (updateTime)
            saveRefreshTime();
    }

    /**
     * Example: a response whose first tag has nextpage true leaves hasNextPage true and moves page
     * from 1 to 2. A null or empty list sets hasNextPage false and marks the list as having no
     * more data.
     */
    private void updatePaging(SpecialItemListEntity entity) {
        List<SpecialItemListEntity.TagListEntity> list = entity.getList();
        hasNextPage = list != null && list.size() > 0 && list.get(0).isNextpage();
        page++;

        if (!hasNextPage) {
            refreshView.setHasMoreData(false);
        }
    }

    /**
     * Null or empty contents change nothing, so an empty page 1 keeps the old items. Page 1 wraps
     * the videos in a new item that replaces all adapter items. Later pages add to that item's
     * contents and redraw the whole list.
     */
    private void appendItems(List<NewItem> contents) {
        if (contents == null || contents.size() == 0) return;
        if (page == 1) {
            // all videos of the special are held by a single wrapping item
            NewItem newItem = new NewItem();
            newItem.setContents(contents);
            ArrayList<NewItem> items = new ArrayList<>();
            items.add(newItem);
            adapter.setItems(items);
        } else {
            adapter.getItem(0).getContents().addAll(contents);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called only for page 1 while showTopArea is true, so the header is added once for the
     * activity's lifetime.
     */
    private void addTopArea(SpecialItemListEntity.Toparea toparea) {
        showTopArea = false;
        VideoSpecialTopView topView = new VideoSpecialTopView(this);
        topView.setData(toparea);
        recyclerView.addHeaderView(topView);
    }

    private void requestData() {
        // The special's content id is sent as the tag id of the list request.
        String tagID = newItem.getContentid();
        String siteID = newItem.getSiteid();
        // The callbacks read the page field when they run, and updatePaging raises it only at the
        // end of onSuccess, so their page checks see the page just requested.
        CTMediaCloudRequest.getInstance().requestSpecialListData3(tagID, siteID, "", page, SpecialItemListEntity.class, new CmsSubscriber<SpecialItemListEntity>(this) {

            @Override
            public void onSuccess(SpecialItemListEntity specialItemListEntity) {

                // A null first page shows the no-data state. On later pages the loaded content
                // stays. Either way the indicators stop without saving a refresh time.
                if (specialItemListEntity == null) {
                    if (page == 1) {
                        loadingView.showEmpty();
                        finishRefreshing(false);
                    } else {
                        loadingView.stopLoading();
                        finishRefreshing(false);
                    }
                    return;
                }
                loadingView.stopLoading();
                List<SpecialItemListEntity.TagListEntity> entities = specialItemListEntity.getList();
                // Only the first load of page 1 sets the title, adds the top area, reports
                // statistics and keeps the response for sharing.
                if (page == 1 && showTopArea) {
                    specialEntity = specialItemListEntity;
                    titleView.setTitleText(specialItemListEntity.getTitle());
                    addTopArea(specialItemListEntity.getToparea());
                    reportStatistics(specialItemListEntity);
                }
                // Only the first tag entry's list is shown.
                if (entities != null && entities.size() > 0) {
                    appendItems(entities.get(0).getLists());
                }
                // Paging is updated after the items are placed, so appendItems still sees the page
                // that was just loaded.
                finishRefreshing(true);
                updatePaging(specialItemListEntity);

            }

            @Override
            public void onFailure(String message) {
                // A failure never saves a refresh time; on page 1 the failed state offers a retry,
                // while on later pages the loaded list stays.
                finishRefreshing(false);
                if (page == 1) {
                    loadingView.showFailed();
                } else {
                    loadingView.stopLoading();
                }
            }
        });
    }

    private void toggleDownloadBar(boolean show) {
        // With no data there is nothing to select, so the bar keeps its current state.
        if (adapter.getDataSize() == 0) return;
        // true hides back-to-top and download and shows confirm and cancel; false does the
        // reverse.
        backTopButton.setVisibility(show ? View.GONE : View.VISIBLE);
        downloadButton.setVisibility(show ? View.GONE : View.VISIBLE);
        downloadConfirmButton.setVisibility(show ? View.VISIBLE : View.GONE);
        downloadCancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        adapter.setDownloadMode(show);
    }

    /**
     * The label is built from milliseconds while the stored value is seconds, matching the read in
     * afterViewInit.
     */
    private void saveRefreshTime() {
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(this).saveKey("menuId", lastRefreshTime);
        refreshView.setLastUpdatedLabel(label);
    }

    private void reportStatistics(SpecialItemListEntity entity) {
        // An empty title falls back to a fixed name.
        String simpleName = StringUtils.isEmpty(entity.getTitle()) ? "视频专题&" : entity.getTitle();
        // The same path record is removed and then added again before the page is tracked with the
        // combined path string and this special's stat URL.
        BehaviorTracker.getInstance().removePathRecord(simpleName, entity.getStat_url(), activity.getTaskId() + "");
        BehaviorTracker.getInstance().addPathRecord(simpleName, entity.getStat_url(), activity.getTaskId() + "");
        BehaviorTracker.getInstance().trackPage(activity, BehaviorTracker.getInstance().getPathString(), entity.getStat_url());
    }

    /**
     * The key event is recorded, then handled by the base class unchanged.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,VideoSpecialDetailActivity.class.getName());
        return super.onKeyDown(keyCode,event);
    }
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(VideoSpecialDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(VideoSpecialDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(VideoSpecialDetailActivity.class.getName());
        super.onStop();
    }

}
