/*
 * Shows the detail page of a redeemable goods item and lets the user start an exchange. The goods
 * id and statement come from the launching intent, and afterViewInit sends the detail request. A
 * successful response is stored in detailData, its HTML is rendered in the web view, and the
 * confirm button is shown once the page finishes loading. Clicking confirm sends a logged-out user
 * to login. A logged-in user's exchange is first checked with the server, then the address screen
 * opens. onDestroy cancels the pending request and tears down the web view.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.GoodsDetailEntityData;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.DefaultWebChromeClient;
import com.drabetro.cloud.webview.CmsWebViewClient;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.ResultEntity;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.calnolor.cj_yun.R;

@NBSInstrumented
public class GoodDetailActivity extends BaseActivity {
    private LoadingView loadingView;
    private CmsWebView webView;
    /**
     * Made visible only in loadWebContent's onPageFinished, after detailData has been assigned, so
     * exchangeGoods can read detailData from its click.
     */
    private TextView confirmText;

    private String goodsId;
    private String statement;
    /**
     * Set by the detail response and read later by loadWebContent and exchangeGoods; it stays null
     * until a non-null response arrives.
     */
    private GoodsDetailEntityData detailData;
    /**
     * Kept so onDestroy can cancel a detail request that is still pending.
     */
    private OpenCmsClient detailRequest;

    /**
     * Shows the message and switches the loading view to its failed state, whose click listener
     * set in initView retries the request.
     */
    private void showDataError(int msgId) {
        ToastUtils.show(activity, activity.getString(msgId));
        loadingView.showFailed();
    }

    /**
     * A logged-out user goes to login with the GOODDETAIL type. Otherwise the server is asked
     * whether this member can exchange this goods id, and the address screen opens only on
     * success.
     */
    private void exchangeGoods() {
        if (!AccountUtils.isLogin(this)) {
            ActivityUtils.startLoginActivity(activity, LoginType.GOODDETAIL);
        } else {
            CTMediaCloudRequest.getInstance().integarlGoodsCanExchange(
                    AccountUtils.getMemberId(this),
                    detailData.getGoods_detail().getGoods_id(),
                    ResultEntity.class, new CmsSubscriber<ResultEntity>(activity) {

                        @Override
                        public void onSuccess(ResultEntity resultEntity) {
                            // The goods type arrives as a string and is parsed to the int passed
                            // as the "type" extra.
                            openAddressActivity(AccountUtils.getMemberId(GoodDetailActivity.this), detailData.getGoods_detail().getGoods_id(), detailData.getGoods_detail().getIslimit(), Integer.parseInt(detailData.getGoods_detail().getType()));
                        }

                        @Override
                        public void onFailure(String msg) {
                            // On a refused or failed check the server message is shown and no
                            // screen opens.
                            ToastUtils.show(GoodDetailActivity.this.activity, msg);
                        }
                    });
        }
    }

    private void loadWebContent() {
        // The client is replaced on every load so that finishing a page reveals the confirm
        // button.
        webView.setWebViewClient(new CmsWebViewClient(this, null, null) {

            @Override
            public void onPageFinished(CmsWebView view, String url) {
                super.onPageFinished(view, url);
                confirmText.setVisibility(View.VISIBLE);
            }

        });
        webView.setWebChromeClient(new DefaultWebChromeClient());
        // The HTML comes from the response string rather than a URL; the base URL is null and
        // "about:blank" is used as the history URL.
        webView.loadDataWithBaseURL(null, detailData.getHtml(), "text/html", "UTF-8", "about:blank");
    }

    /**
     * Clears cache and history before destroy. Nulling the field makes any later call a no-op.
     */
    private void releaseWebView() {
        if (null != webView) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroyDrawingCache();
            webView.destroy();
            webView = null;
        }
    }

    private void requestGoodsDetail() {
        detailRequest = CTMediaCloudRequest.getInstance().requestIntegarlGoodsDetail(goodsId, GoodsDetailEntityData.class,
                new CmsSubscriber<GoodsDetailEntityData>(this) {

                    @Override
                    public void onSuccess(GoodsDetailEntityData data) {
                        // A null response or a response without goods_detail both end in the empty
                        // state. In the second case detailData is still assigned.
                        if (null == data) {
                            loadingView.showEmpty();
                        } else {
                            detailData = data;
                            if (null == data.getGoods_detail()) {
                                loadingView.showEmpty();
                            } else {
                                loadWebContent();
                                loadingView.stopLoading();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Two toasts appear on failure: the generic resource text from
                        // showDataError, then the server message.
                        showDataError(R.string.dataisfail);
                        ToastUtils.show(GoodDetailActivity.this.activity, msg);
                    }
                });
    }

    /**
     * The statement is passed through unchanged from the intent that opened this screen.
     */
    private void openAddressActivity(String bind_id, String good_id, int islimit, int good_type) {
        Intent intent = new Intent(this, GoodDetailAdressActivity.class);
        intent.putExtra("bind_id", bind_id);
        intent.putExtra("good_id", good_id);
        intent.putExtra("islimit", islimit);
        intent.putExtra("statement", statement);
        intent.putExtra("type", good_type);
        startActivity(intent);
    }

    @Override
    protected void afterViewInit() {
        // The cast depends on initView having set a GradientDrawable background. This recolours
        // it, replacing the colour given in initView.
        GradientDrawable gradientDrawable = (GradientDrawable) confirmText.getBackground();
        gradientDrawable.setColor(getResources().getColor(R.color.color_f5a623));
        confirmText.setOnClickListener(this);
        // The request starts here, after confirmText and loadingView have been looked up in
        // initView.
        requestGoodsDetail();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        goodsId = getIntent().getStringExtra("goods_id");
        statement = getIntent().getStringExtra("statement");
    }

    @Override
    protected void initView() {
        loadingView = (LoadingView) findView(com.yanzhenjie.loading.R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                // Retry puts the view back into loading before re-sending the same request.
                loadingView.startLoading();
                requestGoodsDetail();
            }
        });

        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.goods_detail_info);

        confirmText = (TextView) findView(R.id.gooddetail_tv_confirm);
        int cornerRadius = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_2DP);
        int color = getResources().getColor(R.color.color_f6a623);
        // Rounded rectangle background with a 2dp corner radius taken from the player library's
        // dimensions.
        confirmText.setBackground(ShapeUtils.createRectangleGradientDrawable(cornerRadius, color));
        webView = (CmsWebView) findView(R.id.gooddetail_webview);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Only the confirm button is handled; clicks from other views fall through.
        switch (view.getId()) {
            case R.id.gooddetail_tv_confirm:
                exchangeGoods();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the detail request before the web view it would load into is destroyed.
        cancelApiRequest(detailRequest);
        releaseWebView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_detail;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // This and the lifecycle overrides below bracket each super call with performance-tracing
        // hooks and add no behaviour of their own.
        NBSTraceEngine.startTracing(GoodDetailActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, GoodDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GoodDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GoodDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GoodDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GoodDetailActivity.class.getName());
        super.onStop();
    }

}
