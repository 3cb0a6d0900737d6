/*
 * Shows the news of one menu in a pull-to-refresh list, where page 1 replaces the rows and each
 * later page is appended below them. initData reads the menu, initView wires the list, adapter,
 * item clicks and the failed view's retry, and afterViewInit starts the first load. loadPage sends
 * every request and routes a success on page 1 to applyMenuList and any other page to
 * updateMenuList; both pass the answer through handleNewsData and end in finishPage. A subclass
 * changes the page through handleNewsData, createSlideView and loadExtraData.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.ArrayList;

import app.adapter.NewsListAdapter;

/**
 * The news list of one menu (the "entity" argument): its slide on top, pulled down to refresh,
 * the next page loaded when its end shows; a tapped item opens its page.
 */
public class BaseListFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter> {

    protected MenuEntity menuEntity;
    /**
     * The last page that loaded; onPullUpToRefresh asks for the one after it.
     */
    protected int pageIndex = 1;
    protected int pageSize = 20;
    protected PullToRefreshRecyclerView refreshView;
    protected LoadingView loadingView;
    protected NewsListAdapter adapter;
    protected BaseSlideNewsView slideView;
    /**
     * Each loadPage call overwrites this, so it holds only the latest request, which onDestroyView
     * cancels.
     */
    private OpenCmsClient client;

    @Override
    protected int getLayoutId() {
        return R.layout.base_list_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The fragment must be made with arguments holding a MenuEntity under "entity": with no
        // arguments getArguments() is null and this throws, and loadPage reads the menu id from
        // it.
        menuEntity = (MenuEntity) getArguments().getSerializable("entity");
    }

    @Override
    protected void initView(View view) {
        refreshView = view.findViewById(R.id.pull_refresh_list);
        loadingView = view.findViewById(R.id.loading_view);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        adapter = new NewsListAdapter(currentActivity, refreshView.getRefreshableView());
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                NewItem item = adapter.getItem(position);
                // A page of a channel marks the item with the channel's menu, which the channel's
                // audio bar compares.
                if (getParentFragment() instanceof NewsContainers) {
                    item.setRootMenuId(((NewsContainers) getParentFragment()).rootMenu.getMenuid());
                }
                ActivityUtils.startNewsDetailActivity(currentActivity, item);
            }
        });
        refreshView.getRefreshableView().setAdapter(adapter);
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                loadingView.startLoading();
                // The retry starts over from page 1, whatever page failed.
                loadPage(1);
            }
        });
    }

    @Override
    protected void afterViewInit() {
        loadingView.startLoading();
        loadPage(1);
    }

    protected void loadPage(final int page) {
        // The menu id goes as text, the member id comes from AccountUtils, and the answer is
        // parsed into a MenuListEntity.
        client = CTMediaCloudRequest.getInstance().requestMenuNewsList(menuEntity.getMenuid() + "", AccountUtils.getMemberId(currentActivity), page, pageSize,
                MenuListEntity.class, new CmsSubscriber<MenuListEntity>(currentActivity) {
                    @Override
                    public void onSuccess(MenuListEntity entity) {
                        // Set only on success, so after a failed pull-up the next one asks for the
                        // same page again.
                        pageIndex = page;
                        if (page == 1) {
                            applyMenuList(entity);
                        } else {
                            updateMenuList(entity);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        refreshView.onPullDownRefreshComplete();
                        refreshView.onPullUpRefreshComplete();
                        // With rows on screen a failure leaves them and only stops the spinners;
                        // the failed view, whose click retries page 1, shows only on an empty
                        // list.
                        if (adapter.getItemCount() == 0) {
                            loadingView.showFailed();
                        }
                    }
                });
    }

    /**
     * Lets a subclass change a page's data before it is shown.
     */
    protected void handleNewsData(MenuListEntity entity) {
    }

    /**
     * Shows the first page, in place of what the list showed.
     */
    protected void applyMenuList(MenuListEntity entity) {
        // Runs before the rows are set, so whatever a subclass changes in the answer is what the
        // list shows.
        handleNewsData(entity);
        // An answer with no list gives an empty list, which clears the old rows.
        adapter.setList(entity.getList() == null ? new ArrayList<>() : entity.getList().getLists());
        bindSlideNews(entity.getSlide());
        loadExtraData();
        finishPage(entity);
        // Checked after setList, so a first page with no items shows the empty view instead of the
        // loading one.
        if (adapter.getItemCount() == 0) {
            loadingView.showEmpty();
        } else {
            loadingView.stopLoading();
        }
    }

    /**
     * Adds a later page under what the list shows.
     */
    protected void updateMenuList(MenuListEntity entity) {
        handleNewsData(entity);
        // A later page with no items keeps the rows as they are; only finishPage runs.
        if (entity.getList() != null && entity.getList().getLists() != null) {
            adapter.appendToList(entity.getList().getLists());
        }
        finishPage(entity);
    }

    private void finishPage(MenuListEntity entity) {
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        // No more pages are offered when the answer has no list or its list says there is no next
        // page.
        refreshView.setHasMoreData(entity.getList() != null && entity.getList().isNextpage());
    }

    protected BaseSlideNewsView createSlideView() {
        return new BaseSlideNewsView(currentActivity);
    }

    /**
     * Shows the menu's slide above the list when it has items.
     */
    protected void bindSlideNews(SlideNewsEntity slide) {
        if (slide == null || slide.getLists() == null || slide.getLists().isEmpty()) {
            if (slideView != null) {
                // A header of the list keeps its room while gone, so it is given no height too.
                slideView.setVisibility(View.GONE);
                slideView.getLayoutParams().height = 0;
            }
            return;
        }
        // The header is made and added once, on the first slide; later answers reuse it, and an
        // answer without a slide only hides it.
        if (slideView == null) {
            slideView = createSlideView();
            refreshView.getRefreshableView().addHeaderView(slideView);
        }
        slideView.setVisibility(View.VISIBLE);
        slideView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        slideView.bindSlider(slide);
    }

    /**
     * Loads what a menu shows beside its list; a plain news list has nothing more.
     */
    protected void loadExtraData() {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        loadPage(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // With pageIndex 2 this loads page 3, which goes through updateMenuList and is appended.
        loadPage(pageIndex + 1);
    }

    @Override
    public void onDestroyView() {
        // Cancels the latest request before the views are released.
        cancelApiRequest(client);
        super.onDestroyView();
    }
}
