package com.drabetro.cloud.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.drabetro.cloud.fragments.PostFragment;
import com.drabetro.cloud.jssdk.JSSDK;

/**
 * The client of a CmsWebView: shows the progress bar, when there is one, while a page loads, and
 * tells of a loaded page by a call that names the CmsWebView.
 */
public class CmsWebViewClient extends WebViewClient {

    private final ProgressBar progressBar;
    private UrlLoadingHandler urlLoadingHandler;
    private PostFragment.LinkChangeListener changeViewByLink;

    /**
     * For a page of the context's screen; the page's JS bridge, when there is one, is put on its
     * view, and the progress bar may be null.
     */
    public CmsWebViewClient(Context context, JSSDK jsBridge, ProgressBar progressBar) {
        this.progressBar = progressBar;
        if (jsBridge != null) {
            jsBridge.register();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        onPageFinished((CmsWebView) view, url);
    }

    /** The page in the view has finished loading. */
    public void onPageFinished(CmsWebView view, String url) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /** The handler asked first about each address the page opens. */
    public void setUrlLoadingHandler(UrlLoadingHandler urlLoadingHandler) {
        this.urlLoadingHandler = urlLoadingHandler;
    }

    /** Told each time the page moves to another address. */
    public void setChangeViewByLink(PostFragment.LinkChangeListener changeViewByLink) {
        this.changeViewByLink = changeViewByLink;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return urlLoadingHandler != null && urlLoadingHandler.shouldOverrideUrlLoading((CmsWebView) view, url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        if (!isReload && changeViewByLink != null) {
            changeViewByLink.onChangeViewByLink();
        }
    }
}
