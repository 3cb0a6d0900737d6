/*
 * Loads a module's "more" list from the CMS in pages of 20 and shows it in a pull-to-refresh list.
 * The first page loads once the views exist. A pull down reloads page 1 and replaces the rows, and
 * a pull up asks for the page after the last one that loaded and appends it. Every load goes
 * through loadPage, which stores the running request in client so it can be cancelled when the
 * view is destroyed. The loading view covers the first load, an empty result and a failure with no
 * rows, and a tap on the failure retries page 1.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RowListAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import app.adapter.NewsListAdapter;

/**
 * The "more" list of a module (arguments contentId, title, siteid): the module's news, page by
 * page, in the adapter the screen names ("adapterClass") or as news rows.
 */
public class TwentyFourMoreFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter> {

    /**
     * Each page is this many items, and it also sets the offset: page n starts at (n - 1) * 20.
     */
    private static final int PAGE_SIZE = 20;

    private String contentId;
    private String siteId;
    /**
     * The last page that loaded. It changes only on success, so a failed pull up asks for the same
     * page again.
     */
    private int pageIndex = 1;
    private PullToRefreshRecyclerView refreshView;
    private LoadingView loadingView;
    private RowListAdapter<NewItem, ?> adapter;
    /**
     * Only the latest request is kept here, so only that one is cancelled in onDestroyView.
     */
    private OpenCmsClient client;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_24_more;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        contentId = getArguments().getString("contentId");
        siteId = getArguments().getString("siteid");
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initView(View view) {
        TitleView titleView = view.findViewById(R.id.title_view);
        titleView.setTitleText(getArguments().getString("title"));
        titleView.initLeftButton();
        refreshView = view.findViewById(R.id.pull_refresh_list);
        loadingView = view.findViewById(R.id.loading_view);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        // The screen may name its own adapter class, which needs a public constructor taking a
        // Context. Without the extra argument the rows are news rows.
        Class<?> adapterClass = (Class<?>) getArguments().getSerializable("adapterClass");
        try {
            adapter = adapterClass == null ? new NewsListAdapter(currentActivity, refreshView.getRefreshableView())
                    : (BaseRecyclerViewAdapter<NewItem>) adapterClass.getConstructor(android.content.Context.class).newInstance(currentActivity);
        } catch (ReflectiveOperationException e) {
            // A missing constructor, or one that throws, becomes an IllegalArgumentException, so
            // the fragment fails right away.
            throw new IllegalArgumentException(e);
        }
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The position indexes the adapter's own list, so the page opened is the row that
                // was shown.
                ActivityUtils.startNewsDetailActivity(currentActivity, adapter.getItem(position));
            }
        });
        refreshView.getRefreshableView().setAdapter(adapter);
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                loadingView.startLoading();
                // A retry always starts again from page 1.
                loadPage(1);
            }
        });
    }

    @Override
    protected void afterViewInit() {
        loadingView.startLoading();
        loadPage(1);
    }

    private void loadPage(final int page) {
        // The offset comes from the page number. For example, page 3 gives (3 - 1) * 20 = 40, so
        // items 40 to 59 are requested.
        client = CTMediaCloudRequest.getInstance().request24MoreNews(siteId, contentId, AccountUtils.getMemberId(currentActivity),
                (page - 1) * PAGE_SIZE, PAGE_SIZE, NewsItemEntity.class, new CmsSubscriber<NewsItemEntity>(currentActivity) {
                    @Override
                    public void onSuccess(NewsItemEntity entity) {
                        // Only the page that arrived is recorded, so the next pull up asks for
                        // pageIndex + 1.
                        pageIndex = page;
                        if (page == 1) {
                            adapter.setList(entity.getLists());
                        } else {
                            adapter.appendToList(entity.getLists());
                        }
                        // Both refresh indicators are closed, because the request may have come
                        // from either pull direction.
                        refreshView.onPullDownRefreshComplete();
                        refreshView.onPullUpRefreshComplete();
                        // When the server says there is no next page, loading on scroll stops.
                        refreshView.setHasMoreData(entity.isNextpage());
                        // An empty first page shows the empty state instead of a blank list.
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
                        // A failure with rows already on screen keeps them and shows no error.
                        // Only an empty list shows the failed state.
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
        loadPage(pageIndex + 1);
    }

    @Override
    public void onDestroyView() {
        cancelApiRequest(client);
        super.onDestroyView();
    }
}
