package com.drabetro.cloud.jssdk;

import android.app.Activity;

import com.drabetro.cloud.webview.CmsWebView;

/**
 * The JS bridge of a page in a CmsWebView: the screen and the view the page's calls act on.
 */
public class JSSDK {

    private final Activity activity;
    private final CmsWebView webView;

    public JSSDK(Activity activity, CmsWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

}
