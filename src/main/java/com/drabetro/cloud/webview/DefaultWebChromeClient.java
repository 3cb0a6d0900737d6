package com.drabetro.cloud.webview;

import android.webkit.WebChromeClient;

/**
 * The chrome client of a CmsWebView that needs no more than the system's: dialogs, titles and
 * progress as the system handles them.
 */
public class DefaultWebChromeClient extends WebChromeClient {
}
