/*
 * Shows the detail of a news broadcast identified by an id. start() puts an id and a title into
 * the intent, initData reads them back, initView shows that title at once and wires a retry on the
 * loading view, and afterViewInit requests the detail. On success the response's title replaces
 * the one from the intent, and a PostFragment given the response URL fills the container. On
 * failure the loading view shows its failed state, and tapping it re-runs the request. The
 * remaining overrides wrap lifecycle and key callbacks in tracing calls around the superclass
 * call.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.NewsBroadcastDetailEntity;
import com.drabetro.cloud.fragments.PostFragment;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.mobile.auth.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented()
public class DetailNewsBroadcastActivity extends BaseActivity {

    private TitleView titleView;
    private LoadingView loadingView;
    private String newsTitle;
    private String newsId;

    /**
     * The extra keys "title" and "id" must match those read in initData. A null or empty title is
     * allowed, because initView then leaves the title view untouched until the response arrives.
     */
    public static void start(Context context, String id, String title) {
        Intent intent = new Intent(context, DetailNewsBroadcastActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private void loadDetail() {
        // Returns early while a request is in flight, so repeated calls never start overlapping
        // requests.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.startLoading();
        // The subscriber is bound to this activity, and the response comes back through exactly
        // one of onSuccess or onFailure.
        CTMediaCloudRequest.getInstance().requestNewsBroadcastDetail(newsId, NewsBroadcastDetailEntity.class, new CmsSubscriber<NewsBroadcastDetailEntity>(this) {
            @Override
            public void onSuccess(NewsBroadcastDetailEntity entity) {
                // The loading state is cleared before the fragment is shown, so the content is not
                // left behind the loading indicator.
                loadingView.stopLoading();
                showDetailFragment(entity);
            }

            @Override
            public void onFailure(String error) {
                loadingView.showFailed();
            }
        });
    }

    private void showDetailFragment(NewsBroadcastDetailEntity entity) {
        // A null entity or a missing tv section leaves the screen without content and without the
        // failed state, since loading has already been stopped.
        if (entity == null || entity.getTv() == null) {
            return;
        }
        // The server's title overrides the title passed in through the intent.
        titleView.setTitleText(entity.getTv().getTitle());

        Fragment fragment = new PostFragment();
        Bundle bundle = new Bundle();
        // PostFragment reads the page address from the "url" argument, so the key must stay in
        // step with that fragment.
        bundle.putString("url", entity.getTv().getUrl());
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace rather than add, so a second success after a retry swaps the fragment instead of
        // stacking a new one on top.
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void afterViewInit() {
        loadDetail();
    }

    @Override
    protected int getLayoutId() {
        return com.calnolor.cj_yun.R.layout.aty_detail_news_broadcast;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without an intent both fields stay null, and the null id is passed to the request as is.
        if (intent != null) {
            newsTitle = intent.getStringExtra("title");
            newsId = intent.getStringExtra("id");
        }
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findView(com.calnolor.cj_yun.R.id.title_view);
        // Only a non-empty title is applied here. Otherwise the layout's own text shows until
        // showDetailFragment sets the server title.
        if (!TextUtils.isEmpty(newsTitle)) {
            titleView.setTitleText(newsTitle);
        }

        loadingView = (LoadingView) findView(com.yanzhenjie.loading.R.id.loading_view);
        // stopLoading runs first because loadDetail returns at once whenever isLoading() reports
        // true.
        loadingView.setFailedClickListener(() -> {
            loadingView.stopLoading();
            loadDetail();
        });
    }

    @Override
    public void onClick(View v) {
        // This screen handles no view clicks; only the tracing enter and exit calls run.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base class's view setup falls inside the
        // traced span.
        NBSTraceEngine.startTracing(DetailNewsBroadcastActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DetailNewsBroadcastActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DetailNewsBroadcastActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DetailNewsBroadcastActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();

    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DetailNewsBroadcastActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DetailNewsBroadcastActivity.class.getName());
        super.onStop();
    }
}
