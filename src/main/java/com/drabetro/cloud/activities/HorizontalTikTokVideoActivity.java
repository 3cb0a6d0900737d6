/*
 * Pages a list of videos into the inherited adapter. The data comes from one of two endpoints,
 * chosen by the "category_video" extra. loadVideos sends a request only when none is in flight,
 * and every non-empty response goes through showVideos, which appends or replaces items and
 * advances page. onRefresh sets isRefresh and resets page, so the next result replaces the list
 * and playback restarts. In category mode the item passed in the intent is seeded as the first
 * video, and later first-page results are filtered against it.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.KeyEvent;

import com.drabetro.cloud.base.WakeLockManager;
import com.drabetro.cloud.entities.CategoryVideoListEntity;
import com.drabetro.cloud.entities.EBAudioVoiceActionEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zt.player.IjkVideoPlayerManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class HorizontalTikTokVideoActivity extends TikTokVideoActivity implements LoadingView.FailedClickListener {
    /**
     * Page to request next. It starts at 1, rises after each non-empty result and is reset to 1 by
     * onRefresh.
     */
    private int page = 1;

    /**
     * Read from the "siteid" extra and sent with both list requests.
     */
    private String siteId;
    /**
     * Set by onRefresh and cleared by the first showVideos that runs afterwards.
     */
    private boolean isRefresh;

    // Drops the items that are already in the initial list
    private List<NewItem> filterNewItems(List<NewItem> lists) {
        List<NewItem> newList = new ArrayList<NewItem>();
        for (int i = 0; i < lists.size(); i++) {
            NewItem item = lists.get(i);
            // contains compares through NewItem's equals, so filtering only drops items that
            // equals treats as matching.
            boolean flag = videoList.contains(item);
            if (!flag) {
                newList.add(item);
            }
        }
        return newList;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadVideos();
    }

    @Override
    public void loadVideos() {
        // While a request is in flight, further calls return at once. Both callbacks clear the
        // flag so the next scroll can load.
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (isCategoryVideo) {
            CTMediaCloudRequest.getInstance().requestCategoryVideoList(contentId, contentListId, category, siteId, page, pageSize, CategoryVideoListEntity.class, new CmsSubscriber<CategoryVideoListEntity>(this) {
                @Override
                public void onSuccess(CategoryVideoListEntity homeVideoListEntity) {
                    isLoading = false;
                    finishLoad();
                    // An empty or malformed result returns before showVideos, so page does not
                    // advance and isRefresh stays set for the next non-empty result.
                    if (null == homeVideoListEntity || null == homeVideoListEntity.getList() || null == homeVideoListEntity.getList().getLists() || homeVideoListEntity.getList().getLists().size() == 0)
                        return;
                    showVideos(homeVideoListEntity.getList().getLists(), homeVideoListEntity.getList().isNextpage());
                }

                @Override
                public void onFailure(String msg) {
                    // Failure leaves page unchanged, so the next load asks for the same page
                    // again.
                    isLoading = false;
                    finishLoad();
                }
            });
        } else {
            // menuId is an int and is sent as a string.
            CTMediaCloudRequest.getInstance().reqeustTiktokList(siteId, menuId + "", contentId, page, pageSize, NewsItemEntity.class, new CmsSubscriber<NewsItemEntity>(this) {
                @Override
                public void onSuccess(NewsItemEntity homeVideoListEntity) {
                    isLoading = false;
                    finishLoad();
                    if (null == homeVideoListEntity || null == homeVideoListEntity.getLists() || homeVideoListEntity.getLists().size() == 0)
                        return;
                    showVideos(homeVideoListEntity.getLists(), homeVideoListEntity.isNextpage());
                }

                @Override
                public void onFailure(String msg) {
                    isLoading = false;
                    finishLoad();
                }
            });
        }
    }

    @Override
    protected void afterViewInit() {
        EventBus.getDefault().post(new EBAudioVoiceActionEntity(4, 101));
        EventBus.getDefault().post(new EBAudioVoiceActionEntity(4, 102));
        if (isCategoryVideo) {
            try {
                // In category mode the intent carries the starting item, which becomes the first
                // entry of both videoList and the adapter.
                if (getIntent() != null)
                    newItem = (NewItem) getIntent().getSerializableExtra("newItem");
            } catch (Exception e) {
            }

            newItem.setSelfmenuid(null);
            videoList.add(newItem);
            adapter.appendItems(videoList);
            onCategoryVideoAdded();
        }
        // Playback starts in both modes; the first page of the list is requested through
        // loadVideos.
        startPlay();
    }

    /**
     * Example: a first-page result [A, B] where A is the seeded item appends only B. On later
     * pages every item is appended. After a refresh the adapter is emptied and refilled. In every
     * case the no-more-data flag follows nextPage and page rises by one.
     */
    protected void showVideos(List<NewItem> list, boolean nextPage) {
        if (isRefresh) {
            isRefresh = false;
            adapter.getItems().clear();
            adapter.appendItems(list);
            // The current player is torn down before startPlay so playback begins again on the new
            // list.
            IjkVideoPlayerManager.getInstance().destory();
            startPlay();
        } else if (page == 1) {
            List<NewItem> lists = filterNewItems(list);
            adapter.appendItems(lists);
        } else {
            adapter.appendItems(list);
        }
        refreshView.setNoMoreData(!nextPage);
        page++;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Category mode skips super.initData and builds videoList and the wake lock itself. The
        // other mode uses the superclass setup and then reads contentId, and menuId with a default
        // of 0.
        if (null != getIntent()) {
            isCategoryVideo = getIntent().getBooleanExtra("category_video", false);
            if (isCategoryVideo) {
                contentListId = getIntent().getStringExtra("contentlistid");
                videoList = new ArrayList<NewItem>();
                wakeLockManager = new WakeLockManager(this);
            } else {
                super.initData(savedInstanceState);
                contentId = getIntent().getStringExtra("contentId");
                menuId = getIntent().getIntExtra("menuId", 0);
            }

            siteId = getIntent().getStringExtra("siteid");
        }
    }

    /**
     * Left empty.
     */
    @Override
    protected void onEmptyList() {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Both fields are set before loadVideos so the response is handled as a refresh of page 1.
        isRefresh = true;
        page = 1;
        loadVideos();
    }

    /**
     * Left empty.
     */
    @Override
    public void onFailedClick() {

    }

    @Override
    public void onCreate(Bundle bundle) {
        // These overrides wrap the super lifecycle calls with performance-tracing hooks.
        NBSTraceEngine.startTracing(HorizontalTikTokVideoActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, HorizontalTikTokVideoActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(HorizontalTikTokVideoActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(HorizontalTikTokVideoActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(HorizontalTikTokVideoActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(HorizontalTikTokVideoActivity.class.getName());
        super.onStop();
    }
}
