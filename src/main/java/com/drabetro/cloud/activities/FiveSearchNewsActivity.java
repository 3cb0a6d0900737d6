/*
 * Runs a keyword search over news in a pull-to-refresh list. The search box reports a submitted
 * word through onTypeSelected, which clears the list and fetches page 1. A pull down fetches page
 * 1 again, and a pull up or reaching the end fetches pageIndex + 1; all of these go through
 * search, which keeps only one request alive in client. The box's onRefresh drops the word and the
 * results, and after that pulls do nothing. The LoadingView shows failed only when the list is
 * empty, and its retry starts again from page 1.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.cjy.view.CJYSearchView;
import com.drabetro.cloud.cjy.view.OneLineCallback;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.ArrayList;

import app.adapter.NewsListAdapter;

/**
 * The search of the items: the word typed in the box (an empty one is refused by the box) finds
 * the items whose title or summary holds it, a page at a time as the list's end shows; a tapped
 * result opens its page, and cancelling the search clears the results.
 */
public class FiveSearchNewsActivity extends BaseActivity implements OneLineCallback,
        PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter> {

    private static final int PAGE_SIZE = 20;

    private PullToRefreshRecyclerView refreshView;
    private LoadingView loadingView;
    private NewsListAdapter adapter;
    private String keyword;
    /**
     * The last page that arrived, not the last one asked for, so a failed page leaves it
     * unchanged.
     */
    private int pageIndex = 1;
    /**
     * The current search request. search and onRefresh cancel it first, and onDestroy cancels it
     * when the screen goes.
     */
    private OpenCmsClient client;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_five_search_news;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.initLeftButton();
        titleView.setTitle(R.string.search_title);
        ((CJYSearchView) findView(R.id.search_view)).setCJYSearchViewListener(this);
        refreshView = findView(R.id.search_result_list);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        adapter = new NewsListAdapter(this, refreshView.getRefreshableView());
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The position is the adapter's own, because the wrapper strips headers before
                // binding, so getItem reads the tapped row.
                ActivityUtils.startNewsDetailActivity(FiveSearchNewsActivity.this, adapter.getItem(position));
            }
        });
        refreshView.getRefreshableView().setAdapter(adapter);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                loadingView.startLoading();
                search(1);
            }
        });
        // Before any search the plain empty list shows, not the loading state.
        loadingView.stopLoading();
    }

    @Override
    protected void afterViewInit() {
    }

    /**
     * Searches the submitted word from its first page.
     */
    @Override
    public void onTypeSelected(String id) {
        keyword = id;
        // The old results go at once, so they do not show under the new word while it loads.
        adapter.setList(new ArrayList<>());
        loadingView.startLoading();
        search(1);
    }

    /**
     * The search was cancelled: its results go.
     */
    @Override
    public void onRefresh() {
        keyword = null;
        // Cancelling the pending request keeps a late answer from refilling the list after the
        // search is gone.
        cancelApiRequest(client);
        adapter.setList(new ArrayList<>());
        // Both pull ends are closed in case a pull was under way.
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        loadingView.stopLoading();
    }

    private void search(final int page) {
        // A newer request replaces any older one, so answers for two pages or two words cannot
        // mix.
        cancelApiRequest(client);
        client = CTMediaCloudRequest.getInstance().requestSearch(keyword, page, PAGE_SIZE, NewsItemEntity.class,
                new CmsSubscriber<NewsItemEntity>(this) {
                    @Override
                    public void onSuccess(NewsItemEntity entity) {
                        // pageIndex moves only when a page arrives. After pages 1 and 2, a failure
                        // on page 3 leaves it at 2, so the next pull up asks for page 3 again.
                        pageIndex = page;
                        // Page 1 replaces the list, and a null answer or null list empties it. A
                        // later page is appended, and a null one adds nothing.
                        if (page == 1) {
                            adapter.setList(entity == null || entity.getLists() == null
                                    ? new ArrayList<>() : entity.getLists());
                        } else if (entity != null && entity.getLists() != null) {
                            adapter.appendToList(entity.getLists());
                        }
                        refreshView.onPullDownRefreshComplete();
                        refreshView.onPullUpRefreshComplete();
                        // With no answer, or no next page, loading at the end stops.
                        refreshView.setHasMoreData(entity != null && entity.isNextpage());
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
                        // Results already shown stay after a failure; the failed state covers only
                        // an empty list.
                        if (adapter.getItemCount() == 0) {
                            loadingView.showFailed();
                        }
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // With no word the pull is ended at once, without a request.
        if (keyword == null) {
            refreshView.onPullDownRefreshComplete();
            return;
        }
        search(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        if (keyword == null) {
            refreshView.onPullUpRefreshComplete();
            return;
        }
        // Asks for the page after the last one that arrived.
        search(pageIndex + 1);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        cancelApiRequest(client);
        super.onDestroy();
    }
}
