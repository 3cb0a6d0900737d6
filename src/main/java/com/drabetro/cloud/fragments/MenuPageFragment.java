package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.ctmediacloud.OpenCmsClient;

/**
 * The plain page of a menu (the "entity" argument) that has no page of its own type: its name,
 * and the page at its url when it has one.
 */
public class MenuPageFragment extends BaseFragment {

    private MenuEntity menuEntity;
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.menu_page_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        menuEntity = (MenuEntity) getArguments().getSerializable("entity");
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.menu_page_name)).setText(menuEntity.getName());
        webView = view.findViewById(R.id.menu_page_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void afterViewInit() {
        if (TextUtils.isEmpty(menuEntity.getUrl())) {
            webView.setVisibility(View.GONE);
        } else {
            webView.loadUrl(OpenCmsClient.resolve(menuEntity.getUrl()));
        }
    }
}
