/*
 * Shows the page named by the "url" extra, passed through OpenCmsClient.resolve, under the "title"
 * extra. JavaScript is turned on and the view gets a CmsWebViewClient carrying a JSSDK for this
 * page. Back walks the page's own history before it closes the screen.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.jssdk.JSSDK;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.OpenCmsClient;

/**
 * A web page: the "url" extra under the "title" extra, with the JS bridge on it.
 */
public class LinkActivity extends BaseActivity {

    private CmsWebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_link;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.initLeftButton();
        titleView.setTitleText(getIntent().getStringExtra("title"));
        webView = findView(R.id.link_webview);
        // Must be on before loading, since the JSSDK handed to the client works with the page's
        // scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new CmsWebViewClient(this, new JSSDK(this, webView), null));
    }

    @Override
    protected void afterViewInit() {
        webView.loadUrl(OpenCmsClient.resolve(getIntent().getStringExtra("url")));
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // For example, after following two links inside the page, the first two presses go back
        // through them and the third closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
