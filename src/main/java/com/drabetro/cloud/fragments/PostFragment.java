package com.drabetro.cloud.fragments;

import android.os.Bundle;

import app.share.ShareHelper;
import com.drabetro.cloud.entities.NewsDetailEntity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.ctmediacloud.OpenCmsClient;

/**
 * A web page as a fragment: the page at the "url" argument, its links opened in place.
 */
public class PostFragment extends BaseFragment {

    /**
     * Told each time the page moves to another address, so the host can follow it.
     */
    public interface LinkChangeListener {
        void onChangeViewByLink();
    }

    private WebView webView;
    private String url;
    private NewsDetailEntity entity;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        url = getArguments() == null ? null : getArguments().getString("url");
        entity = getArguments() == null ? null : (NewsDetailEntity) getArguments().getSerializable("entity");
        if (url == null && entity != null) {
            url = entity.getUrl();
        }
        pageUrl = url;
    }

    @Override
    protected void initView(View view) {
        webView = view.findViewById(R.id.post_webview);
        ActivityUtils.setWebViewSetting(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String address, boolean isReload) {
                super.doUpdateVisitedHistory(view, address, isReload);
                if (!isReload && changeViewByLink != null) {
                    changeViewByLink.onChangeViewByLink();
                }
            }
        });
    }

    @Override
    protected void afterViewInit() {
        if (url != null) {
            webView.loadUrl(OpenCmsClient.resolve(url));
        }
    }

    /**
     * The title bar's right button: shares the page's item.
     */
    public void onTitleRightClick() {
        ShareHelper.showSimpleShareDialog(currentActivity, entity);
    }

    /**
     * The page's web view, null before the view is made.
     */
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
