/*
 * Lists one kind of the member's saved items in a pull-to-refresh list, and is the base whose
 * createAdapter and requestPage hooks NewsFragment and ShortDramaFragment override. afterViewInit
 * and the failed view's retry load page 1, pull-down reloads page 1 and pull-up asks for pageIndex
 * + 1. loadPage adds the member id from AccountUtils, sends the request through requestPage and
 * handles every answer itself, so a subclass only chooses what is fetched and how a row looks.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import app.adapter.NewsListAdapter;

/**
 * The news the member collected, the latest first: pulled down to refresh, the next page loaded
 * when its end shows; a tapped item opens its page. A subclass lists other items of the member's
 * by its own request and rows.
 */
public class NewsFragment2 extends BaseFragment implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter> {

    /**
     * The last page that loaded; it changes only on success.
     */
    protected int pageIndex = 1;
    protected int pageSize = 20;
    protected PullToRefreshRecyclerView refreshView;
    protected LoadingView loadingView;
    protected NewsListAdapter adapter;
    /**
     * The latest request, overwritten by each loadPage call and cancelled in onDestroyView.
     */
    private OpenCmsClient client;

    @Override
    protected int getLayoutId() {
        return R.layout.base_list_fragment;
    }

    /**
     * It takes no arguments; the member comes from AccountUtils when a page is asked for.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        refreshView = view.findViewById(R.id.pull_refresh_list);
        loadingView = view.findViewById(R.id.loading_view);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        // The hook runs here, before item clicks and setAdapter, so a subclass's adapter gets the
        // same click handling.
        adapter = createAdapter(refreshView.getRefreshableView());
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                ActivityUtils.startNewsDetailActivity(currentActivity, adapter.getItem(position));
            }
        });
        refreshView.getRefreshableView().setAdapter(adapter);
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                loadingView.startLoading();
                loadPage(1);
            }
        });
    }

    @Override
    protected void afterViewInit() {
        loadingView.startLoading();
        loadPage(1);
    }

    protected NewsListAdapter createAdapter(RecyclerViewWithHeaderFooter recyclerView) {
        return new NewsListAdapter(currentActivity, recyclerView);
    }

    /**
     * Asks for one page of the list.
     */
    protected OpenCmsClient requestPage(String memberId, int page, CmsSubscriber<NewsItemEntity> subscriber) {
        // "news" picks the kind of collected item; ShortDramaFragment asks for "playlet" the same
        // way.
        return CTMediaCloudRequest.getInstance().requestMyCollectList(memberId, "news", page, pageSize,
                NewsItemEntity.class, subscriber);
    }

    private void loadPage(final int page) {
        client = requestPage(AccountUtils.getMemberId(currentActivity), page,
                new CmsSubscriber<NewsItemEntity>(currentActivity) {
                    @Override
                    public void onSuccess(NewsItemEntity list) {
                        // Set only on success, so after a failed pull-up the next one asks for the
                        // same page again.
                        pageIndex = page;
                        if (page == 1) {
                            adapter.setList(list == null ? null : list.getLists());
                        } else if (list != null && list.getLists() != null) {
                            adapter.appendToList(list.getLists());
                        }
                        refreshView.onPullDownRefreshComplete();
                        refreshView.onPullUpRefreshComplete();
                        // No more pages are offered when the answer is null or says there is no
                        // next page.
                        refreshView.setHasMoreData(list != null && list.isNextpage());
                        // Checked after the rows change, so a page 1 with no items shows the empty
                        // view.
                        if (adapter.getItemCount() == 0) {
                            loadingView.showEmpty();
                        } else {
                            loadingView.stopLoading();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        refreshView.onPullDownRefreshComplete();
                        refreshView.onPullUpRefreshComplete();
                        // A failure with rows on screen keeps them and only stops the spinners;
                        // the failed view shows only on an empty list.
                        if (adapter.getItemCount() == 0) {
                            loadingView.showFailed();
                        }
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        loadPage(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // With pageIndex 2 this asks for page 3, which is appended on success.
        loadPage(pageIndex + 1);
    }

    @Override
    public void onDestroyView() {
        cancelApiRequest(client);
        super.onDestroyView();
    }
}
