package com.drabetro.cloud.views;

import android.content.Context;
import android.webkit.WebView;

/** A web view that shows the HTML of an article or notice. */
public class ArticleWebView extends WebView {

    public ArticleWebView(Context context) {
        super(context);
    }

    public void loadHtmlData(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
}
