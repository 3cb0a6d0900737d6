package com.drabetro.cloud.cjy.live.fragment

import com.drabetro.cloud.cjy.live.entity.EBLiveShoppingStateEntity
import com.drabetro.cloud.webview.CmsWebView
import com.drabetro.cloud.webview.UrlLoadingHandler

import de.greenrobot.event.EventBus

class LiveLinkWebViewClient : UrlLoadingHandler() {
    override fun shouldOverrideUrlLoading(view: CmsWebView?, url: String?): Boolean {
        if (url != null && url.startsWith("cloudjs://postVideoInfo")) {
            //播放状态
            if (url.contains("play")) {
                EventBus.getDefault().post(EBLiveShoppingStateEntity(EBLiveShoppingStateEntity.LIVE_PAUSE))
                return true
            }
            // Other postVideoInfo URLs are still consumed, so the WebView never tries to navigate
            // to them.
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }
}
