/*
 * Shows the detail screen for one subscription. On start it fetches the detail entity, fills a
 * header with a thumbnail, a verified badge, the name, the description and a subscribe button,
 * then lists the entity's news items below. The fetched Subscription is kept in a field, and the
 * subscribe click reads it again, so that button does nothing until a fetch has succeeded. A
 * subscribe click either opens login or asks the server for the opposite state; on success it
 * updates the button and posts a SubscripeStatusEntity on the default EventBus. The lifecycle
 * overrides place NBS instrumentation hooks around each super call.
 */
package com.drabetro.cloud.gongyi.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.SubscripeStatusEntity;
import com.drabetro.cloud.gongyi.entities.SubscriptionsEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnolor.cj_yun.R;

import de.greenrobot.event.EventBus;

import app.adapter.NewsListAdapter;
import app.share.StatusBarUtils;

import java.util.List;

/**
 * 公益订阅详情
 */
@NBSInstrumented
public class SubscriptionDetailActivity extends BaseFragmentActivity implements BaseRecyclerViewAdapter.OnItemClickListener {

    /**
     * Replaced on each successful loadDetail and null before the first one; onClick checks for
     * null before toggling.
     */
    private SubscriptionsEntity.Subscription subscription;

    private TextView titleLeftView;
    private TextView titleView;
    private ImageView thumbView;
    private ImageView isvView;
    private TextView nameView;
    private TextView descView;
    private TextView subscribeView;
    private LoadingView loadingView;

    private RecyclerViewWithHeaderFooter recyclerView;
    private List<NewItem> items;
    private NewsListAdapter adapter;

    /**
     * Read once in initData and sent with the detail request; the toggle request calls
     * AccountUtils.getMemberId again instead of reading this field.
     */
    private String memberId;
    /**
     * Comes from the "contentId" intent extra; getStringExtra returns null when the caller did not
     * set it.
     */
    private String contentId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscription_detail;
    }

    @Override
    protected void initData(Bundle bundle) {
        memberId = AccountUtils.getMemberId(this);
        contentId = getIntent().getStringExtra("contentId");
    }

    @Override
    protected void initView() {
        titleLeftView = (TextView) findViewById(R.id.title_left);
        titleLeftView.setOnClickListener(this);
        BgTool.setTextColorAndIcon(this, titleLeftView, R.string.text_icon_back, R.color.color_ffffff, true);
        titleView = (TextView) findViewById(R.id.tv_title);

        thumbView = (ImageView) findView(R.id.iv_thumb);
        isvView = (ImageView) findView(R.id.iv_isv);
        nameView = (TextView) findView(R.id.tv_name);
        descView = (TextView) findView(R.id.tv_desc);
        subscribeView = (TextView) findView(R.id.tv_subscribe);
        subscribeView.setOnClickListener(this);

        recyclerView = (RecyclerViewWithHeaderFooter) findView(R.id.recycler_detail);

        loadingView = (LoadingView) findView(R.id.loading_view);
        // A tap on the failure view runs loadDetail again, which restarts the spinner and, on
        // success, rebuilds the header and the list.
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                loadDetail();
            }
        });
        StatusBarUtils.setStatusBar(this, 0, false);
    }

    @Override
    protected void afterViewInit() {
        // loadDetail's success callback writes to the views bound in initView, so it must not run
        // before initView has finished.
        loadDetail();
    }

    /**
     * Shows the spinner, then requests the detail for contentId and memberId. Success stops the
     * spinner, stores the Subscription and item list, fills the header and builds the list;
     * failure only switches the loading view to its retry state.
     */
    private void loadDetail() {
        loadingView.startLoading();
        CTMediaCloudRequest.getInstance()
                .getGYSubscriptionDetail(contentId, memberId, NewsItemEntity.class, new CmsSubscriber<NewsItemEntity>(this) {
                    @Override
                    public void onSuccess(NewsItemEntity entity) {
                        loadingView.stopLoading();
                        subscription = entity.getPubliclistinfo();
                        items = entity.getLists();
                        ImageLoader.getInstance().displayImage(subscription.getThumb(), thumbView);
                        // Only the exact string "1" shows the badge; any other value hides it with
                        // GONE, so it takes no space in the header.
                        isvView.setVisibility(subscription.getIsv().equals("1") ? View.VISIBLE : View.GONE);
                        nameView.setText(subscription.getTitle());
                        descView.setText(subscription.getDescription());
                        // The flag counts as subscribed only when it is 1; 0 or any other number
                        // shows the unsubscribed style.
                        updateSubscribeButton(subscription.getIssubscribe() == 1);
                        titleView.setText(subscription.getTitle());
                        // Each successful load makes a new adapter over the newly fetched list
                        // instead of updating an existing one.
                        initRecyclerView();
                    }

                    @Override
                    public void onFailure(String message) {
                        loadingView.showFailed();
                    }
                });
    }

    /**
     * Sets the button's look from one flag: true gives attentioned_label with white text on
     * bg_subscriped, and false gives add_attention with color_11aa7d text on bg_subscripe. Both
     * the load and the toggle call it.
     */
    private void updateSubscribeButton(boolean subscripted) {
        subscribeView.setText(subscripted ? R.string.attentioned_label : R.string.add_attention);
        subscribeView.setTextColor(this.getResources().getColor(subscripted ? R.color.color_ffffff : R.color.color_11aa7d));
        subscribeView.setBackgroundResource(subscripted ? R.drawable.bg_subscriped : R.drawable.bg_subscripe);
    }

    private void initRecyclerView() {
        LinearLayoutManager lm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);
        adapter = new NewsListAdapter(this, recyclerView);
        adapter.setList(items);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(int position, View view) {
        // Opens the news detail for the tapped row, using the item the adapter holds at that
        // position.
        ActivityUtils.startNewsDetailActivity(this, adapter.getItem(position));
    }

    @Override
    public void onClick(View v) {
        // Every exit from this method calls onClickEventExit to pair with this enter call,
        // including the early return in the subscribe case.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.tv_subscribe:
                if (subscription == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // A user who is not logged in is sent to login; no request is made and the button
                // keeps its state.
                if (!AccountUtils.isLogin(this)) {
                    ActivityUtils.startLoginActivity(this, LoginType.DEFAULT_TYPE);
                } else {
                    // Asks for the opposite of the current flag: 1 gives 0 (unsubscribe), and 0 or
                    // any other value gives 1. It is final so the callback below can read it.
                    final int requestedState = subscription.getIssubscribe() == 1 ? 0 : 1;
                    // The content-list id is parsed with Integer.parseInt before the request is
                    // built, so a non-numeric id throws NumberFormatException and nothing is sent.
                    CTMediaCloudRequest.getInstance()
                            .requestGYSubscripe(AccountUtils.getMemberId(this),
                                    Integer.parseInt(subscription.getSyscontentlistid()),
                                    requestedState,
                                    SubscriptionsEntity.class,
                                    new CmsSubscriber<SubscriptionsEntity>(this) {
                                        @Override
                                        public void onSuccess(SubscriptionsEntity item) {
                                            // The local flag takes the requested state only after the
                                            // server reports success. On failure the button keeps its old state.
                                            subscription.setIssubscribe(requestedState);
                                            updateSubscribeButton(subscription.getIssubscribe() == 1);

                                            // Posted only after a successful toggle, as a new,
                                            // empty SubscripeStatusEntity.
                                            EventBus.getDefault().post(new SubscripeStatusEntity());
                                        }

                                        // A failed toggle shows no message.
                                        @Override
                                        public void onFailure(String message) {
                                        }
                                    });
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The begin hook runs before super.onCreate and the end hook after it, so the base class's
        // creation work falls between them; onRestart, onResume and onStart follow the same
        // pattern.
        NBSTraceEngine.startTracing(SubscriptionDetailActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SubscriptionDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SubscriptionDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SubscriptionDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SubscriptionDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Unlike the other lifecycle overrides, this one has only a hook before the super call.
        NBSApplicationStateMonitor.getInstance().activityStopped(SubscriptionDetailActivity.class.getName());
        super.onStop();
    }
}
