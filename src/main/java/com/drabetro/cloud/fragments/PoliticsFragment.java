/*
 * Shows a news list that sends no requests of its own: the host hands it a NewsItemEntity through
 * loadItemData or appendItemData, or a SpecialItemListEntity through loadSpecialData or
 * appendSpecialData. The load methods are the append ones with page 1, and all four end in show,
 * which replaces or appends the rows and moves pageIndex.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.SpecialItemListEntity;
import com.drabetro.cloud.views.LoadingView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.NewsListAdapter;

/**
 * A list page of a politics or special page whose host loads it: the host hands it page 1 and
 * the pages that follow, and asks getPageIndex() for the page to load next.
 */
public class PoliticsFragment extends BaseFragment {

    private NewsListAdapter adapter;
    private LoadingView loadingView;
    /**
     * One past the last page that brought items; it stays 1 until a page with items arrives.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.tag_news_list_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        PullToRefreshRecyclerView refreshView = view.findViewById(R.id.pull_refresh_list);
        // Both pulls are off and no refresh listener is set; rows change only through the methods
        // below.
        refreshView.setPullRefreshEnabled(false);
        refreshView.setPullLoadEnabled(false);
        loadingView = view.findViewById(R.id.loading_view);
        // Nothing loads here, so the loading view is stopped right away.
        loadingView.stopLoading();
        adapter = new NewsListAdapter(currentActivity, refreshView.getRefreshableView());
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                ActivityUtils.startNewsDetailActivity(currentActivity, adapter.getItem(position));
            }
        });
        refreshView.getRefreshableView().setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
    }

    public void loadItemData(NewsItemEntity entity) {
        appendItemData(entity, 1);
    }

    public void appendItemData(NewsItemEntity entity, int page) {
        show(entity == null ? null : entity.getLists(), page);
    }

    public void loadSpecialData(SpecialItemListEntity entity) {
        appendSpecialData(entity, 1);
    }

    public void appendSpecialData(SpecialItemListEntity entity, int page) {
        List<NewItem> items = new ArrayList<>();
        // Only the first group's items are used: an answer with two groups shows the first one's
        // and drops the second's.
        if (entity != null && entity.getList() != null && !entity.getList().isEmpty() && entity.getList().get(0).getLists() != null) {
            items.addAll(entity.getList().get(0).getLists());
        }
        show(items, page);
    }

    private void show(List<NewItem> items, int page) {
        // Before initView there is no adapter, so data handed that early is dropped and pageIndex
        // does not move.
        if (adapter == null) {
            return;
        }
        if (page == 1) {
            // A null list on page 1 clears the rows.
            adapter.setList(items == null ? new ArrayList<NewItem>() : items);
        } else if (items != null) {
            adapter.appendToList(items);
        }
        // Only a page with items moves pageIndex: page 2 with 20 items makes it 3, then an empty
        // page 3 leaves it at 3, so the host asks for page 3 again.
        if (items != null && !items.isEmpty()) {
            pageIndex = page + 1;
        }
    }

    /** The page to load next. */
    public int getPageIndex() {
        return pageIndex;
    }
}
