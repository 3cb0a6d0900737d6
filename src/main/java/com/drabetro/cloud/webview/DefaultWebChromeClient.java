package com.drabetro.cloud.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.drabetro.cloud.fragments.PostFragment;

/**
 * The chrome client of a CmsWebView: dialogs and titles as the system handles them; with a
 * progress bar, it shows the page's load progress and hides the bar when done, and tells its
 * listener of the page's title.
 */
public class DefaultWebChromeClient extends WebChromeClient {

    /** Told of the title of each page the view shows. */
    public interface ChromeListener {
        void onReceivedTitle(String title);
    }

    private ProgressBar progressBar;
    private ChromeListener chromeListener;
    private PostFragment.LinkChangeListener changeViewByLink;

    public DefaultWebChromeClient() {
    }

    public DefaultWebChromeClient(Activity activity, Fragment fragment, ProgressBar progressBar, WebView webView) {
        this.progressBar = progressBar;
    }

    public void setChangeViewByLink(PostFragment.LinkChangeListener changeViewByLink) {
        this.changeViewByLink = changeViewByLink;
    }

    public void setChromeListener(ChromeListener chromeListener) {
        this.chromeListener = chromeListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (chromeListener != null) {
            chromeListener.onReceivedTitle(title);
        }
    }
}
