/*
 * Shows a paged list of system messages for the current member, fetched through
 * CTMediaCloudRequest. Pull-down reloads from page one and pull-up fetches the next page. initView
 * wires the pull-to-refresh view, adapter and loading view, then afterViewInit restores the last
 * refresh label and starts the first load. Every load goes through loadData, whose callbacks end
 * both refresh gestures, fill or extend the adapter and advance currentPage through updatePaging.
 * The firstLoad flag decides whether the full-screen loading view shows progress, empty and
 * failure states, or stays hidden for later loads.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.SysMsgListEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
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

import app.adapter.SysMsgAdapter;

import java.util.List;

@NBSInstrumented
public class SysMsgActivity extends BaseActivity implements
        PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>, LoadingView.FailedClickListener,
        BaseRecyclerViewAdapter.OnItemClickListener {

    private TitleView titleView;
    private PullToRefreshRecyclerView refreshView;
    private RecyclerViewWithHeaderFooter recyclerView;
    private SysMsgAdapter adapter;
    private LoadingView loadingView;
    /**
     * Seconds since the epoch of the last successful load, persisted under SYS_MSG_REFRESH_KEY; 0
     * when nothing has been saved yet.
     */
    private long lastRefreshTime;
    /**
     * Page the next request asks for, counted from 1; pull-down resets it to 1 and updatePaging
     * advances it after a page arrives.
     */
    protected int currentPage = 1;
    protected int pageSize = 20;

    /**
     * Stays true until the first response succeeds; a failure leaves it set, so a retry from the
     * failed view still uses the full-screen states.
     */
    private boolean firstLoad = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sys_msg;
    }

    @Override
    protected void initView() {
        titleView= (TitleView) findView(R.id.titleView);
        refreshView= (PullToRefreshRecyclerView) findView(R.id.pullRefresh);
        loadingView= (LoadingView) findView(R.id.loading_view);
        titleView.setTitle(R.string.system_msg);

        recyclerView = refreshView.getRefreshableView();
        refreshView.setOnRefreshListener(this);
        // Pull-up starts enabled; updatePaging turns it off once the last page has been reached.
        refreshView.setPullLoadEnabled(true);
        refreshView.setPullRefreshEnabled(true);
        refreshView.setScrollLoadEnabled(false);

        adapter = new SysMsgAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        loadingView.setFailedClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void afterViewInit() {
        // The stored value is in seconds, hence the multiply by 1000 below before it is formatted
        // as milliseconds.
        lastRefreshTime = XmlUtils.getInstance(this).getKeyLongValue("SYS_MSG_REFRESH_KEY", 0L);
        String updateTime = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
        refreshView.setLastUpdatedLabel(updateTime);
        loadData();
    }

    private void onRefreshComplete(boolean save) {
        // Both completions are called because either gesture may have started the load; the
        // refresh time is saved only when save is true, which onSuccess passes and onFailure does
        // not.
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        if (save) {
            saveRefreshTime();
        }
    }

    private void loadData() {
        // Drops the request while the loading view reports loading, so repeated triggers do not
        // start overlapping requests.
        if (loadingView.isLoading())
            return;

        // The first load always starts from page 1 with the progress view; later loads hide the
        // loading view and rely on the pull header or footer instead.
        if (firstLoad) {
            currentPage = 1;
            loadingView.startLoading();
        } else {
            loadingView.setVisibility(View.GONE);
        }


        CTMediaCloudRequest.getInstance().requestSysMsgData(AccountUtils.getMemberId(this), currentPage, pageSize,
                SysMsgListEntity.class, new CmsSubscriber<SysMsgListEntity>(this) {
                    @Override
                    public void onSuccess(SysMsgListEntity result) {
                        SysMsgActivity.this.onRefreshComplete(true);
                        // A null result, null data or an empty list counts as empty: on the first
                        // load the empty state is shown, otherwise the list is left as it is and
                        // paging is not advanced.
                        if ((null == result) || (result.getData() == null) || result.getData().size() == 0) {
                            if (firstLoad) {
                                loadingView.showEmpty();
                            } else {
                                loadingView.stopLoading();
                            }
                        } else {
                            loadingView.stopLoading();
                            List<SysMsgListEntity.Data> datas = result.getData();
                            // Checked before updatePaging increments currentPage, so page 1
                            // replaces the list and any later page is appended to it.
                            if (currentPage == 1) {
                                SysMsgActivity.this.adapter.setList(datas);
                            } else {
                                SysMsgActivity.this.adapter.appendData(datas);
                            }
                            updatePaging(result);
                        }
                        firstLoad = false;
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        SysMsgActivity.this.onRefreshComplete(false);
                        if (firstLoad) {
                            loadingView.showFailed();
                        } else {
                            loadingView.stopLoading();
                        }
                    }

                });
    }

    /**
     * Save current refresh time
     */
    private void saveRefreshTime() {
        String currentTime = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Stored in seconds, matching the multiply by 1000 in afterViewInit.
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(this).saveKey("SYS_MSG_REFRESH_KEY", lastRefreshTime);
        refreshView.setLastUpdatedLabel(currentTime);
    }

    protected void updatePaging(SysMsgListEntity result) {
        // Example: a response with current_page 1 and total_page 3 moves currentPage to 2 and
        // keeps pull-up on; a response with current_page 3 of 3 turns pull-up off and leaves
        // currentPage unchanged.
        if((result.getCurrent_page() < result.getTotal_page())) {
            currentPage++;
            refreshView.setHasMoreData(true);
            refreshView.setPullLoadEnabled(true);
        }else{
            refreshView.setHasMoreData(false);
            refreshView.setPullLoadEnabled(false);
        }
    }

    @Override
    public void onItemClick(int action, View v) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // Resetting paging here makes the success callback replace the list instead of appending
        // to it.
        currentPage = 1;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        loadData();
    }

    @Override
    public void onFailedClick() {
        // Retries after the failed view is tapped; firstLoad is still true in that case, so the
        // load restarts from page 1 with the progress view.
        loadData();
    }

    @Override
    public void onClick(View view) {
        // Only the instrumentation hooks run here; the enter and exit calls bracket the click.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each lifecycle override below wraps the superclass call between tracing hooks and
        // otherwise keeps the superclass behaviour.
        NBSTraceEngine.startTracing(SysMsgActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SysMsgActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SysMsgActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SysMsgActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SysMsgActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SysMsgActivity.class.getName());
        super.onStop();
    }
}
