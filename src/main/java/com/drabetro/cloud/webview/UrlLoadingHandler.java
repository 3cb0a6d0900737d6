package com.drabetro.cloud.webview;

/**
 * Told of each address a CmsWebView is about to open; returns true when it handled it, so the
 * view stays on its page.
 */
public class UrlLoadingHandler {

    public boolean shouldOverrideUrlLoading(CmsWebView view, String url) {
        return false;
    }
}
