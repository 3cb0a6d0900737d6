package com.drabetro.cloud.cjy.live.fragment

import com.drabetro.cloud.webview.DefaultWebChromeClient

/**
 * Chrome listener of a live room's web tab: the tab keeps its own title, so a page title changes
 * nothing.
 */
class LiveLinkChromeListener : DefaultWebChromeClient.ChromeListener {
    override fun onReceivedTitle(title: String?) {
    }
}
