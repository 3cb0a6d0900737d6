package com.drabetro.cloud.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's web view for pages and HTML it shows; its clients are told of it as a CmsWebView.
 */
public class CmsWebView extends WebView {

    public CmsWebView(Context context) {
        super(context);
    }

    public CmsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
