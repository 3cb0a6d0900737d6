/*
 * initView installs an empty PlatformSubscribeAdapter and a retry on the loading view.
 * afterViewInit starts the first load, and each retry repeats it. loadSubscriptions asks the
 * server for the member's subscribed accounts, swaps the adapter's list on reply and picks the
 * loading view's end state from the row count.
 */
package com.drabetro.cloud.officialaccount.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsListSubscriber;

import java.util.ArrayList;
import java.util.List;

import app.adapter.PlatformSubscribeAdapter;

/**
 * My subscriptions: the official accounts the signed-in member subscribes to, each with its
 * latest item and its count of items.
 */
public class MySubscriptionActivity extends BaseActivity {

    private LoadingView loadingView;
    private PlatformSubscribeAdapter adapter;
    /**
     * The pending request; it is replaced on each load and cancelled in onDestroy.
     */
    private OpenCmsClient client;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_subscription;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.initLeftButton();
        titleView.setTitle(R.string.my_subscription_title);
        // Starts empty, so the list has an adapter before the first reply arrives.
        adapter = new PlatformSubscribeAdapter(this, new ArrayList<PlatformDetailEntity>());
        ((ListView) findView(R.id.subscription_list)).setAdapter(adapter);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                loadSubscriptions();
            }
        });
    }

    @Override
    protected void afterViewInit() {
        loadSubscriptions();
    }

    private void loadSubscriptions() {
        // Covers the list until the reply; each branch below moves it out of loading.
        loadingView.startLoading();
        client = CTMediaCloudRequest.getInstance().requestMySubscribeOA(AccountUtils.getMemberId(this),
                PlatformDetailEntity.class, new CmsListSubscriber<PlatformDetailEntity>(this) {
                    @Override
                    public void onSuccess(List<PlatformDetailEntity> accounts) {
                        adapter.setList(MySubscriptionActivity.this,
                                accounts == null ? new ArrayList<PlatformDetailEntity>() : accounts);
                        // The count is read back from the adapter after setList has taken the new
                        // rows.
                        if (adapter.getCount() == 0) {
                            loadingView.showEmpty();
                        } else {
                            loadingView.stopLoading();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        loadingView.showFailed();
                    }
                });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        // The request is cancelled before the base class tears down.
        cancelApiRequest(client);
        super.onDestroy();
    }
}
