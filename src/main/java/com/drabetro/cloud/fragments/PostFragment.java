package com.drabetro.cloud.fragments;

import android.os.Bundle;

import app.share.ShareHelper;
import com.drabetro.cloud.entities.NewsDetailEntity;
import android.view.View;
import android.webkit.WebView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.jssdk.JSSDK;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;
import com.drabetro.ctmediacloud.OpenCmsClient;

/**
 * A web page as a fragment: the page at the "url" argument, its links opened in place, with the
 * JS bridge on it.
 */
public class PostFragment extends BaseFragment {

    /**
     * Told each time the page moves to another address, so the host can follow it.
     */
    public interface LinkChangeListener {
        void onChangeViewByLink();
    }

    private CmsWebView webView;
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
        CmsWebViewClient client = new CmsWebViewClient(currentActivity, new JSSDK(currentActivity, webView), null);
        client.setChangeViewByLink(() -> {
            if (changeViewByLink != null) {
                changeViewByLink.onChangeViewByLink();
            }
        });
        webView.setWebViewClient(client);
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
