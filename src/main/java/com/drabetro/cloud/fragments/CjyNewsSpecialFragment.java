/*
 * Shows a tabbed topic page: a header with a slide area, a pager of per-tag child fragments, an
 * optional sticky tab grid and a pull-to-refresh/load-more layout. The data source is chosen by
 * whether a politics list was passed in the arguments: with one, the politics list endpoint is
 * paged by list id; without one, the special-list endpoint is queried by content and site id.
 * Every fetch goes through requestData. On the first good response, while currentFragment is still
 * null, the header and tabs are built and the first child is picked; later responses are appended
 * to that child. The setup order is initData (arguments, event registration), then initView
 * (views), then afterViewInit (first request), because the request callbacks use views from
 * initView.
 */
package com.drabetro.cloud.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.activities.ServerActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.cjy.entity.EBAskEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.entities.SpecialItemListEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.politics.entity.PoliticsListInfo;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.ScrollViewGridView;
import com.drabetro.cloud.views.SlideViewPager;
import com.drabetro.cloud.views.SpecialHeaderView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.google.android.material.appbar.AppBarLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.calnolor.cj_yun.R;

import de.greenrobot.event.EventBus;

import app.adapter.TabPagerAdapter;
import app.consult.fragment.ConsultQuestionFragment;
import app.consult.fragment.ConsultStatementFragment;
import app.core.main.slide.SlideNewsCallback;
import app.special.tag.SpecialTagPagerAdapter;
import app.upload.BehaviorTracker;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CjyNewsSpecialFragment extends BaseFragment implements ViewPager.OnPageChangeListener, SpecialHeaderView.OnCategoryClickListener, SlideNewsCallback,
        OnRefreshLoadMoreListener {
    /**
     * Read from the "entity" argument. Its content id and site id feed the special request, and it
     * is also handed to the pager adapter with the tags.
     */
    protected NewItem newsItem;
    /**
     * Stays null until the first response that has tags. Both apply methods treat null as "build
     * the page" and non-null as "append to the shown child".
     */
    protected BaseFragment currentFragment;
    /**
     * Starts at 0, so a click on position 0 before any other click is ignored as a repeat.
     */
    protected int selectedIndex;
    /**
     * Sent with every request to pick the list. It is preset for politics in afterViewInit, reset
     * to the first tag after the first bind, and changed on each tab switch.
     */
    protected String tagId;
    protected List<SpecialItemListEntity.TagListEntity> tagList;
    protected SpecialTagPagerAdapter pagerAdapter;
    protected SlideViewPager viewPager;
    protected LoadingView loadingView;
    private SpecialHeaderView headerView;
    /**
     * Non-null switches both the data source and the slide-click target, which opens
     * ServerActivity instead of the news detail.
     */
    private PoliticsListInfo politicsInfo;
    private SmartRefreshLayout refreshLayout;
    private ScrollViewGridView categoryGrid;
    /**
     * The grid and its adapter exist only after initHeader, which runs only while useHeaderGrid is
     * true.
     */
    private TabPagerAdapter tabAdapter;
    private SpecialItemListEntity specialItemList;
    /**
     * The page number of the last request. The apply methods pass it to the child when appending.
     */
    private int page;
    private AppBarLayout appBarLayout;
    private boolean useHeaderGrid;

    /**
     * Keeps list order, so title i matches tag i in the pager.
     */
    private List<String> extractTagNames(List<SpecialItemListEntity.TagListEntity> list) {
        List<String> titles = new ArrayList();
        for (SpecialItemListEntity.TagListEntity entity : list) {
            titles.add(entity.getTag());
        }
        return titles;
    }

    /**
     * Expects politicsInfo and its lists to be non-null; the only caller checks this first.
     */
    private List<String> collectListTitles() {
        List<String> titles = new ArrayList();
        for (PoliticsListInfo.ListsInfo info : politicsInfo.getLists_info()) {
            titles.add(info.getTitle());
        }
        return titles;
    }

    /**
     * Turns each politics list entry into a tag entity, copying list id to tag id and title to
     * tag, so the pager adapter can take the same type in both modes. With a null or empty list,
     * tagList keeps its old value, and on first load that value is null.
     */
    private void buildTagList(NewsItemEntity entity) {
        List<PoliticsListInfo.ListsInfo> infoList = politicsInfo.getLists_info();
        if (infoList != null && !infoList.isEmpty()) {
            tagList = new ArrayList();
            for (int i = 0; i < infoList.size(); i++) {
                SpecialItemListEntity.TagListEntity entity1 = new SpecialItemListEntity.TagListEntity();
                PoliticsListInfo.ListsInfo info = infoList.get(i);
                entity1.setTagid(info.getListid());
                entity1.setTag(info.getTitle());
                tagList.add(entity1);
            }
        }
    }

    private void applyPoliticsData(NewsItemEntity data) {
        if (currentFragment == null) {
            headerView.bindPolitics(politicsInfo, this);
            headerView.refreshHeader();
            if (useHeaderGrid) {
                initHeader();
                updatePoliticsTabs(false);
            }
            buildTagList(data);
            // Tags must be set before getPageTitle(0), getFragmentPageUrl(0) and getItem(0) below,
            // which read them from the adapter.
            pagerAdapter.setTags(currentActivity, tagList, newsItem);
            String pageTitle = "";
            if (pagerAdapter != null && pagerAdapter.getPageTitle(0) != null) {
                pageTitle = pagerAdapter.getPageTitle(0).toString();
            }
            String pathName;

            // The tracked path is a prefix plus the first tab's title. The prefix is the running
            // path when the previous activity is trackable, and the other-module name otherwise.
            if (BehaviorTracker.getInstance().isPreviousActivityTrackable()) {
                pathName = BehaviorTracker.getInstance().getPathString() + pageTitle;
            } else {
                pathName = BehaviorTracker.getInstance().getOtherModuleName() + pageTitle;
            }
            // Records the first tab on the initial bind; later tab changes are recorded in
            // onPageSelected.
            BehaviorTracker.getInstance().trackPage(currentActivity, pathName, pagerAdapter.getFragmentPageUrl(0));
            // With no tags, currentFragment stays null, so the next response runs this whole build
            // again instead of appending.
            if (tagList != null && tagList.size() > 0) {
                currentFragment = pagerAdapter.getItem(0);
                if (currentFragment instanceof PoliticsFragment) {
                    ((PoliticsFragment) currentFragment).loadItemData(data);
                }
                tagId = tagList.get(0).getTagid();
            }
        } else if (currentFragment instanceof PoliticsFragment) {
            ((PoliticsFragment) currentFragment).appendItemData(data, page);
        }
    }

    private void requestPoliticsData(final boolean refresh, final int page) {
        // Asks for 20 items per page of the list named by tagId.
        CTMediaCloudRequest.getInstance().requestPoliticsList(tagId, page, 20,
                NewsItemEntity.class, new CmsSubscriber<NewsItemEntity>(currentActivity) {
                    @Override
                    public void onSuccess(NewsItemEntity data) {
                        // Ends both pull indicators before any result handling, whichever gesture
                        // started the request.
                        finishLoading();
                        loadingView.stopLoading();
                        applyPoliticsData(data);
                    }

                    @Override
                    public void onFailure(String message) {
                        finishLoading();
                        // Only a full refresh swaps the content for the failed view. A failed
                        // load-more just clears the loading flag, so the content stays and
                        // requestData can run again.
                        if (refresh) {
                            loadingView.showFailed();
                        } else {
                            loadingView.setIsLoading(false);
                        }
                    }
                });
    }

    private void requestSpecialData(final boolean refresh, final int page) {
        CTMediaCloudRequest.getInstance().requestSpecialListData3(newsItem.getContentid(),
                newsItem.getSiteid(), tagId, page, SpecialItemListEntity.class, new CmsSubscriber<SpecialItemListEntity>(currentActivity) {
                    @Override
                    public void onSuccess(SpecialItemListEntity data) {
                        finishLoading();
                        // && binds tighter than ||, so a response counts as content when it has a
                        // top area or a non-empty list.
                        if (data != null && (data.getToparea() != null || data.getList() != null && data.getList().size() != 0)) {
                            loadingView.stopLoading();
                            applySpecialData(data);
                        } else if (refresh) {
                            loadingView.showEmpty();
                        } else {
                            loadingView.setIsLoading(false);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        finishLoading();
                        if (refresh) {
                            loadingView.showFailed();
                        } else {
                            loadingView.setIsLoading(false);
                        }
                    }
                });
    }

    private void updateCategoryTabs(boolean loadAll) {
        // Works only on a type-1 response with at least one tag.
        if (specialItemList == null || specialItemList.getList() == null || specialItemList.getList().size() == 0 || specialItemList.getType() != 1) {
            return;
        }
        List<String> titles = extractTagNames(specialItemList.getList());
        List<Boolean> selected = tabAdapter.getSelectedStates();
        // Selection states are seeded once, while the adapter has none: the first is true and the
        // rest false, so 3 titles give [true, false, false]. Their count is the full title count,
        // even when the titles are cut below.
        if (selected.size() == 0) {
            int count = titles.size();
            for (int i = 0; i < count; i++) {
                if (i == 0) {
                    selected.add(true);
                } else {
                    selected.add(false);
                }
            }
        }
        // Collapsed mode with more than 8 titles keeps the first 7 and adds the "more" label as an
        // eighth cell. For example, 10 titles show 7 plus "more", while exactly 8 titles all show.
        if (!loadAll && titles.size() > 8) {
            titles = titles.subList(0, 7);
            titles.add(getResources().getString(R.string.more));
        }
        tabAdapter.setTitles(titles);
    }

    private void updatePoliticsTabs(boolean loadAll) {
        // Same steps as updateCategoryTabs, but for politics lists, with no type check.
        if (politicsInfo == null || politicsInfo.getLists_info() == null || politicsInfo.getLists_info().size() == 0) {
            return;
        }
        List<String> titles = collectListTitles();
        List<Boolean> selected = tabAdapter.getSelectedStates();
        if (selected.size() == 0) {
            int count = titles.size();
            for (int i = 0; i < count; i++) {
                if (i == 0) {
                    selected.add(true);
                } else {
                    selected.add(false);
                }
            }
        }
        if (!loadAll && titles.size() > 8) {
            titles = titles.subList(0, 7);
            titles.add(getResources().getString(R.string.more));
        }
        tabAdapter.setTitles(titles);
    }

    /**
     * Marks only the given index as selected. An index past the end leaves every state false, and
     * the call does nothing before initHeader has created the adapter.
     */
    private void selectTabIndicator(int index) {
        if (tabAdapter == null) {
            return;
        }
        List<Boolean> selected = tabAdapter.getSelectedStates();
        int count = selected.size();
        for (int i = 0; i < count; i++) {
            if (i == index) {
                selected.set(i, true);
            } else {
                selected.set(i, false);
            }
        }
        tabAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCategoryClick(int position) {
        // A click the header reports as its category position expands the header list and the grid
        // to all titles, and does not change the page.
        if (headerView.isCategoryPosition(position)) {
            headerView.setCategoryList(true);
            updateCategoryTabs(true);
            return;
        }
        if (selectedIndex == position) {
            return;
        }
        selectedIndex = position;
        // Needs tagList to be non-null and to reach this position.
        tagId = tagList.get(position).getTagid();
        currentFragment = pagerAdapter.getItem(selectedIndex);
        viewPager.setCurrentItem(selectedIndex);
        headerView.selectCategory(position);
        selectTabIndicator(position);
        if (currentFragment instanceof PoliticsFragment) {
            // A politics child still on page index 1 gets an auto refresh, which fires onRefresh
            // and loads page 1 for the new tagId.
            if (((PoliticsFragment) currentFragment).getPageIndex() == 1) {
                refreshLayout.autoRefresh();
            }
            // Load-more is turned on only for politics children, since onLoadMore pages only
            // those.
            refreshLayout.setEnableLoadMore(true);
        } else {
            // the consult pages need a logged-in user
            if ((currentFragment instanceof ConsultQuestionFragment || currentFragment instanceof ConsultStatementFragment) && !AccountUtils.isLogin(currentActivity)) {
                ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
            }
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (currentFragment instanceof PoliticsFragment) {
            // The child's own page index is used as the page to fetch.
            requestData(false, ((PoliticsFragment) currentFragment).getPageIndex());
        }
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    public void initHeader() {
        appBarLayout = findView(R.id.appbar_header);
        // On every app bar offset change, the sticky grid is shown once the pager's top reaches or
        // passes the grid's bottom. It is otherwise made INVISIBLE, which keeps its layout space.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The listener is added before the grid is looked up, so this guard covers any
                // callback that comes before that.
                if (categoryGrid == null || viewPager == null) {
                    return;
                }
                int top = categoryGrid.getBottom();
                int bottom = viewPager.getTop();
                if (bottom <= top) {
                    categoryGrid.setVisibility(View.VISIBLE);
                } else {
                    categoryGrid.setVisibility(View.INVISIBLE);
                }
            }
        });
        categoryGrid = findView(R.id.sticky_header_grid);
        tabAdapter = new TabPagerAdapter(getContext());
        categoryGrid.setAdapter(tabAdapter);
        // Clicks in the grid take the same path as header clicks.
        tabAdapter.setOnItemClickListener(new TabPagerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int index) {
                onCategoryClick(index);
            }
        });
    }

    @Override
    public BaseFragment getHostFragment() {
        return this;
    }

    protected void applySpecialData(SpecialItemListEntity data) {
        // Keeps the latest response for updateCategoryTabs, including pages that were appended.
        specialItemList = data;
        if (currentFragment == null) {
            headerView.bindSpecial(data, newsItem, this);
            headerView.setCategoryList(false);
            if (useHeaderGrid) {
                initHeader();
                updateCategoryTabs(false);
            }
            // In special mode the response's own tag list becomes the pager's tags.
            tagList = data.getList();
            pagerAdapter.setTags(currentActivity, tagList, newsItem);
            String pageTitle = "";
            if (pagerAdapter != null && pagerAdapter.getPageTitle(0) != null) {
                pageTitle = pagerAdapter.getPageTitle(0).toString();
            }
            String pathName;
            if (BehaviorTracker.getInstance().isPreviousActivityTrackable()) {
                pathName = BehaviorTracker.getInstance().getPathString() + pageTitle;
            } else {
                pathName = BehaviorTracker.getInstance().getOtherModuleName() + pageTitle;
            }
            BehaviorTracker.getInstance().trackPage(currentActivity, pathName, pagerAdapter.getFragmentPageUrl(0));
            if (tagList != null && tagList.size() > 0) {
                currentFragment = pagerAdapter.getItem(0);
                if (currentFragment instanceof PoliticsFragment) {
                    ((PoliticsFragment) currentFragment).loadSpecialData(data);
                }
                tagId = tagList.get(0).getTagid();
            }
        } else if (currentFragment instanceof PoliticsFragment) {
            ((PoliticsFragment) currentFragment).appendSpecialData(data, page);
        }
    }

    protected void requestData(boolean refresh, int page) {
        // While loadingView reports loading, any new request is dropped, so a refresh and a
        // load-more never overlap.
        if (loadingView.isLoading()) {
            return;
        }
        // A full refresh covers the page with the loading view. A pull or load-more only sets the
        // flag, so the current content stays visible.
        if (refresh) {
            loadingView.startLoading();
        } else {
            loadingView.setIsLoading(true);
        }
        this.page = page;
        // The politics endpoint is used only when a politics list came in the arguments.
        if (politicsInfo == null) {
            requestSpecialData(refresh, page);
        } else {
            requestPoliticsData(refresh, page);
        }
    }

    protected void finishLoading() {
        // Both are called because the callbacks do not track which gesture started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Keep
    public void afterAskSubmitSuccess(EBAskEntity entity) {
        onCategoryClick(0);
    }

    @Override
    protected void afterViewInit() {
        // Politics requests start on the first list's id. Special requests start with a null tagId
        // until the first bind sets one.
        if (politicsInfo != null) {
            List<PoliticsListInfo.ListsInfo> listsInfos = politicsInfo.getLists_info();
            if (listsInfos != null && !listsInfos.isEmpty()) {
                tagId = listsInfos.get(0).getListid();
            }
        }
        requestData(true, 1);
    }

    @Override
    public BaseSlideNewsView createSlideNewsView() {
        return new FiveSlideNewsView(currentActivity);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle data = getArguments();
        // Without arguments, both values stay null, and the page runs in special mode.
        if (data != null) {
            newsItem = (NewItem) data.getSerializable("entity");
            politicsInfo = (PoliticsListInfo) data.getSerializable("list_info");
        }
        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this, "afterAskSubmitSuccess", EBAskEntity.class);
    }

    @Override
    protected void initView(View root) {
        viewPager = findView(R.id.viewPager);
        viewPager.setScanScroll(false);
        viewPager.addOnPageChangeListener(this);
        pagerAdapter = new SpecialTagPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        loadingView = findView(R.id.loadingView);
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            // stopLoading runs before requestData, whose first step returns early while
            // loadingView reports loading.
            @Override
            public void onFailedClick() {
                loadingView.stopLoading();
                requestData(true, 1);
            }
        });

        headerView = findView(R.id.specialHeaderView);
        refreshLayout = (SmartRefreshLayout) findView(R.id.smartRefreshLayout);
        // Load-more fires on its own when the content is scrolled to the end.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void startAutoSlide() {
        headerView.startAutoSlide();
    }

    @Override
    public void stopAutoSlide() {
        headerView.stopAutoSlide();
    }

    @Override
    public void onSlideItemClick(int position) {
        SlideNewsEntity entity = headerView.getSlideNewsEntity();
        // An empty or missing slide list ignores the click, which also makes the get(0) below
        // safe.
        if (entity == null || entity.getLists() == null || entity.getLists().size() <= 0) {
            return;
        }
        if (politicsInfo == null) {
            ActivityUtils.startNewsDetailActivity(currentActivity, entity.getLists().get(position));
        } else {
            MenuEntity menuEntity = new MenuEntity();
            NewItem item = entity.getLists().get(0);
            menuEntity.setMenuid(item.getMenuid());
            if (item.getMenutype() == null) {
                return;
            }
            menuEntity.setType(item.getMenutype());
            menuEntity.setAppid(item.getMenuappid());
            menuEntity.setUrl(item.getMenulink());
            menuEntity.setName(item.getTitle());
            Intent intent = new Intent(currentActivity, ServerActivity.class);
            intent.putExtra("MenuEntity", menuEntity);
            startActivity(intent);
        }
    }

    @Override
    public void releaseSlide() {
        headerView.releaseSlide();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestData(false, 1);
    }

    @Override
    public void onClick(View view) {
        // Only the instrumentation enter and exit hooks run; a click does nothing else.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        String pageTitle = "";
        if (pagerAdapter != null && pagerAdapter.getPageTitle(position) != null) {
            pageTitle = pagerAdapter.getPageTitle(position).toString();
        }
        String pathName;
        if (BehaviorTracker.getInstance().isPreviousActivityTrackable()) {
            pathName = BehaviorTracker.getInstance().getPathString() + pageTitle;
        } else {
            pathName = BehaviorTracker.getInstance().getOtherModuleName() + pageTitle;
        }
        BehaviorTracker.getInstance().trackPage(currentActivity, pathName, pagerAdapter.getFragmentPageUrl(position));
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cjy_fragment_special;
    }
}
