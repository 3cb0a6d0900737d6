/*
 * Shows a paged information list under a slide header for the content type given in the arguments.
 * afterViewInit loads page 1 directly, while pull-down, retry and stale checks go through the
 * refresh view. loadPage requests currentPage; the handler clears and refills the adapter for page
 * 1 or appends, advancing currentPage when the server reports another page. The last refresh time
 * is stored in seconds under cacheKey and drives both the label and refreshIfStale.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.politicalofficialaccount.adapter.POAInfoListAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchInfoListEntity;
import com.drabetro.cloud.politicalofficialaccount.utils.POADetailUtils;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calnolor.cj_yun.R;

import java.util.List;

/**
 * 政务公众号的资讯列表页
 *
 */
@NBSInstrumented
public class POAInfoListFragment extends BaseFragment implements LoadingView.OnFailedClickListener,
        PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>, BaseRecyclerViewAdapter.OnItemClickListener {

    protected String cacheKey;
    protected PullToRefreshRecyclerView pullRefreshView;
    protected LoadingView loadingView;
    protected RecyclerViewWithHeaderFooter contentRecyclerView;
    protected BaseSlideNewsView slideNewsView;
    protected POAInfoListAdapter adapter;

    /**
     * The page the next request asks for, not the page last shown. It starts at 1 and a pull-down
     * resets it to 1.
     */
    protected int currentPage = 1;
    /**
     * Sent as the page size with every request.
     */
    protected int pageSize = 20;

    /**
     * Seconds since the epoch; 0 makes refreshIfStale always refresh.
     */
    protected long lastUpdateTime = 0;
    //内容所属类型的id
    protected int contentType;


    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_newsitem;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        cacheKey = "poa_info_list";
        // Read here so that afterViewInit can format the label from it.
        lastUpdateTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(cacheKey, 0);

        if (getArguments() != null) {
            // Stays 0 when there are no arguments; a missing key also yields 0 from getInt.
            contentType = getArguments().getInt("content_type");
        }
    }

    @Override
    protected void initView(View view) {
        pullRefreshView = (PullToRefreshRecyclerView) findView(R.id.newslistview);
        pullRefreshView.setPullLoadEnabled(false);
        pullRefreshView.setScrollLoadEnabled(true);
        pullRefreshView.setOnRefreshListener(this);

        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);

        contentRecyclerView = pullRefreshView.getRefreshableView();

        // The slide view is added as a header, but no data or touch listener is set on it here.
        slideNewsView = new FiveSlideNewsView(currentActivity);

        LinearLayout slideParentView = new LinearLayout(currentActivity);
        slideParentView.addView(slideNewsView);
        contentRecyclerView.addHeaderView(slideParentView);

        adapter = new POAInfoListAdapter(currentActivity, contentRecyclerView);
        adapter.setOnItemClickListener(this);
        contentRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        if (pullRefreshView != null) {
            String label = TimerUtils.formatFreshDateTime(lastUpdateTime * 1000);
            pullRefreshView.setLastUpdatedLabel(label);
        }

        if (!loadingView.isLoadSuccess()) {
            loadingView.startLoading();
            // Loads directly rather than through the refresh view, requesting whatever currentPage
            // holds.
            loadPage();
        }
    }

    protected void loadPage() {
        CmsBackgroundSubscriber<POASearchInfoListEntity> subscriber = new CmsBackgroundSubscriber<POASearchInfoListEntity>(currentActivity) {
            @Override
            public void onSuccess(POASearchInfoListEntity entity) {
                handleEntity(entity);
            }

            public void handleEntity(POASearchInfoListEntity entity) {
                finishRefresh();
                // A null entity, null data or zero rows all count as empty.
                if (entity == null || entity.getData() == null || entity.getData().size() <= 0) {
                    // An empty later page leaves the shown list and the loading view unchanged, and
                    // ends load-more.
                    if (currentPage == 1) {
                        loadingView.showEmpty();
                    } else {
                        pullRefreshView.setHasMoreData(false);
                    }

                    // Returns before the paging step, so currentPage does not advance on an empty
                    // response.
                    return;
                }
                // Captured before the increment below. Otherwise a first page with more to come
                // would look like page 2 and the old rows would not be cleared. For example, with
                // currentPage 1 and nextpage true, currentPage becomes 2 while isFirstPage stays
                // true.
                boolean isFirstPage = currentPage == 1;
                //判断是否还有下一页
                if (entity.isNextpage()) {
                    currentPage++;
                    pullRefreshView.setHasMoreData(true);
                } else {
                    // currentPage is kept and load-more is switched off.
                    pullRefreshView.setHasMoreData(false);
                }

                // This hook receives every non-empty page, not just the first.
                onDataLoaded(entity.getData());

                //第一页的话，先清楚数据
                if (isFirstPage) {
                    // Cleared just before appending, so a page-1 reload replaces the rows instead
                    // of adding to them.
                    adapter.clearData();
                }
                adapter.appendData(entity.getData());
            }

            @Override
            public void onFailure(String errStr) {
                // Unlike finishRefresh, a failure leaves the loading view and the stored refresh
                // time unchanged.
                pullRefreshView.onPullDownRefreshComplete();
                pullRefreshView.onPullUpRefreshComplete();
                //第一页才显示加载失败页面
                if (currentPage == 1) {
                    loadingView.showFailed();
                }

            }
        };
        requestPage(subscriber);
    }

    protected void onDataLoaded(List<POAInfoItemEntity> data) {

    }

    protected void requestPage(CmsBackgroundSubscriber<POASearchInfoListEntity> subscriber) {
        // Sends the member id, the content type, currentPage and pageSize (20).
        CTMediaCloudRequest.getInstance().requestPOAInfoList(AccountUtils.getMemberId(currentActivity), contentType,
                "", currentPage, pageSize, POASearchInfoListEntity.class, subscriber);
    }

    @Override
    public void onClick(View v) {
        // No click is handled; only the trace calls run.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // Resets paging so the next response is treated as the first page and replaces the list.
        currentPage = 1;
        loadPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // Requests currentPage, which already points to the page after the last one loaded.
        loadPage();
    }

    @Override
    public void onFailedClick() {
        // Zeroing the time would already pass the stale check on its own; passing true forces the
        // refresh as well.
        lastUpdateTime = 0;
        loadingView.stopLoading();
        refreshIfStale(true);
    }

    protected void refreshIfStale(boolean loading) {

        if (pullRefreshView != null) {
            // Refreshes when more than 300 seconds have passed, when no time is stored, or when
            // forced. For example, a refresh 200 s ago with loading false does nothing, while one
            // 301 s ago triggers a refresh.
            if ((System.currentTimeMillis() / 1000 - lastUpdateTime > 300) || (lastUpdateTime == 0) || loading) {
                pullRefreshView.doPullRefreshing(true, 50);
            }
        }
    }


    @Override
    public void onItemClick(int position, View view) {
        POADetailUtils.startInfoDetail(currentActivity, adapter.getItem(position), view);
    }

    /**
     * Runs for every successful response, empty or not. It hides the loading view, ends both
     * refresh indicators and stores the current time under cacheKey.
     */
    protected void finishRefresh() {
        //隐藏加载页面
        loadingView.stopLoading();
        pullRefreshView.onPullDownRefreshComplete();
        pullRefreshView.onPullUpRefreshComplete();
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Stored in seconds, while the label is formatted from milliseconds.
        lastUpdateTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(cacheKey, lastUpdateTime);
        pullRefreshView.setLastUpdatedLabel(label);
    }
}
