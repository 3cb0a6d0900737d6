/*
 * Lists the charity accounts for the current member in a vertical list. It requests them with the
 * member's id and fills the list once the response arrives. The loading view covers the request,
 * and a tap on a failure starts it again.
 */
package com.drabetro.cloud.gongyi.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.gongyi.entities.SubscriptionsEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import app.news.adapter.SubscriptionAdapter;

/**
 * The charity accounts (recommended, hot, all), each with its follow button, opened from a
 * section's "more" in SubscriptionAdapter.
 */
public class MoreSubscriptionActivity extends BaseFragmentActivity {

    private RecyclerViewWithHeaderFooter recyclerView;
    private LoadingView loadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_subscription;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.more_subscription);
        titleView.initLeftButton();
        recyclerView = findView(R.id.recycler_subscription);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                load();
            }
        });
    }

    @Override
    protected void afterViewInit() {
        load();
    }

    private void load() {
        // Starting the spinner here also resets the failed state before a retry.
        loadingView.startLoading();
        CTMediaCloudRequest.getInstance().requestGYSubscriptions(AccountUtils.getMemberId(this), SubscriptionsEntity.class,
                new CmsSubscriber<SubscriptionsEntity>(this) {
                    @Override
                    public void onSuccess(SubscriptionsEntity entity) {
                        loadingView.stopLoading();
                        // Each success builds a new adapter from the whole response, replacing any
                        // earlier one.
                        recyclerView.setAdapter(new SubscriptionAdapter(MoreSubscriptionActivity.this, entity));
                    }

                    @Override
                    public void onFailure(String message) {
                        loadingView.showFailed();
                    }
                });
    }

    @Override
    public void onClick(View v) {
    }
}
