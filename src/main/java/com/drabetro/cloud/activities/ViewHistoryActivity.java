/*
 * Shows the signed-in member's viewing history as a news list. After the views are set up it
 * requests the view log for the member id, sets each returned item's history field to 0 and gives
 * the list to the adapter. Both pull gestures are off and both refresh callbacks are empty, so the
 * list changes only when a request succeeds. A failed load can be retried by tapping the loading
 * view, and tapping an item opens its news detail screen.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.ViewHistoryEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.calnolor.cj_yun.R;

import app.adapter.NewsListAdapter;

/**
 * The refresh listener methods are empty; only retry taps and item clicks do work here.
 */
@NBSInstrumented
public class ViewHistoryActivity extends BaseActivity implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>,
        LoadingView.OnFailedClickListener, BaseRecyclerViewAdapter.OnItemClickListener {

    private TitleView titleView;
    private LoadingView loadingView;

    private PullToRefreshRecyclerView refreshView;
    private RecyclerViewWithHeaderFooter recyclerView;
    private NewsListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_history;
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findView(R.id.title_view);

        loadingView = (LoadingView) findView(R.id.history_loadingView);
        refreshView = (PullToRefreshRecyclerView) findView(R.id.refreshRecycler);

        // Both pull gestures are turned off, so the list content is set only by requestHistory.
        refreshView.setPullLoadEnabled(false);
        refreshView.setPullRefreshEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        recyclerView = refreshView.getRefreshableView();
        // The adapter gets the recycler view as well as this activity.
        adapter = new NewsListAdapter(this, recyclerView);

        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Nothing is read from the intent; the member id is read from the account at request time.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void afterViewInit() {
        titleView.setTitle(R.string.view_history);
        // The retry listener is set before the first request, so a failure can be retried.
        loadingView.setFailedClickListener(this);
        requestHistory();
    }

    private void requestHistory() {
        // The member id is read again on every request, including retries.
        String memberId = AccountUtils.getMemberId(this);

        loadingView.startLoading();
        CTMediaCloudRequest.getInstance().requestViewLogData(memberId, ViewHistoryEntity.class
                , new CmsSubscriber<ViewHistoryEntity>(this) {
            @Override
            public void onSuccess(ViewHistoryEntity historyEntity) {
                // A null response, a null list and an empty list all show the same empty state
                // with the no-history icon and text.
                if (historyEntity == null || historyEntity.getList() == null
                        || historyEntity.getList().size() == 0) {
                    loadingView.showEmpty(R.drawable.icon_no_history, R.string.no_history);
                    return;
                }
                loadingView.stopLoading();
                // Each item's history field is set to 0 before the list is handed over.
                for (NewItem newItem : historyEntity.getList()) {
                    newItem.setHistory(0);
                }
                // The whole list is replaced; nothing is appended.
                adapter.setList(historyEntity.getList());
            }

            @Override
            public void onFailure(String errorMsg) {
                // The error message is not shown; the failed state's tap calls requestHistory
                // again.
                loadingView.showFailed();
            }
        });
    }

    @Override
    public void onItemClick(int position, View v) {
        // The position indexes the adapter's list from the last successful load.
        NewItem newItem = adapter.getItem(position);
        ActivityUtils.startNewsDetailActivity(this, newItem);
    }

    @Override
    public void onClick(View v) {
        // Only the enter and exit marks are made; no click handling happens between them.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onFailedClick() {
        requestHistory();
    }

    /**
     * Left empty: pulls are off and the history request takes no page number.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,ViewHistoryActivity.class.getName() );
        return super.onKeyDown(keyCode,event);
    }
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ViewHistoryActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ViewHistoryActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ViewHistoryActivity.class.getName());
        super.onStop();
    }

    /**
     * The trace starts before super.onCreate and the create-end mark follows it; the other
     * lifecycle overrides wrap their super calls in the same way.
     */
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ViewHistoryActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ViewHistoryActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

}
