/*
 * Shows one page of pushed news in a ListView: afterViewInit calls loadNews, which asks the server
 * for the first PAGE_SIZE pushes and puts them in the adapter. The LoadingView covers the list
 * while it loads. It shows an empty state when no items come back, and a failed state whose tap
 * runs loadNews again. A tapped row opens the detail screen with its position and the whole list.
 */
package com.drabetro.cloud.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.TitlePageActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.ArrayList;

import app.adapter.NewsListAdapter2;

/**
 * The important-news (pushed news) screen, opened from the Me page: the news pushed to the app,
 * the latest push first, each opening its page.
 */
public class FiveImportNewsActivity extends TitlePageActivity {

    /**
     * Only page 1 of 20 items is asked for; this screen has no paging.
     */
    private static final int PAGE_SIZE = 20;

    private LoadingView loadingView;
    private NewsListAdapter2 adapter;

    @Override
    protected int getTitleRes() {
        return R.string.title_import_news;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_import_news;
    }

    @Override
    protected void initView() {
        super.initView();
        ListView listView = findView(R.id.import_news_list);
        adapter = new NewsListAdapter2(this, new ArrayList<NewItem>(), listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the position together with the full list rather than one item, so the
                // detail screen gets all the loaded news and knows which one was tapped.
                ActivityUtils.startNewsDetailActivity(activity, position, adapter.getList());
            }
        });
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                loadNews();
            }
        });
    }

    @Override
    protected void afterViewInit() {
        loadNews();
    }

    private void loadNews() {
        // Each load, first or retried, shows the loading state until the answer arrives.
        loadingView.startLoading();
        client = CTMediaCloudRequest.getInstance().requestPushList(1, PAGE_SIZE, NewsItemEntity.class,
                new CmsSubscriber<NewsItemEntity>(this) {
                    @Override
                    public void onSuccess(NewsItemEntity page) {
                        // A null list from the server becomes an empty one, so a missing list
                        // shows the empty state.
                        adapter.setList(activity, page.getLists() == null ? new ArrayList<NewItem>() : page.getLists());
                        if (adapter.getCount() == 0) {
                            loadingView.showEmpty();
                        } else {
                            loadingView.stopLoading();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failure shows the failed state, and tapping it reloads.
                        loadingView.showFailed();
                    }
                });
    }
}
