/*
 * Shows a live-shopping link page in a WebView, loading either a URL or inline HTML taken from the
 * fragment arguments. initData reads those arguments and subscribes to EBLiveShoppingStateEntity
 * events. afterViewInit installs the web and chrome clients and then loads the content. initView
 * tints the progress bar with the theme color. When a LIVE_PLAY event arrives, the page's
 * pauseVideo() script is run, and the subscription is dropped in onDestroy.
 */
package com.drabetro.cloud.cjy.live.fragment

import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View

import androidx.annotation.Keep
import androidx.core.content.ContextCompat

import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.cjy.live.entity.EBLiveShoppingStateEntity
import com.drabetro.cloud.jssdk.JSSDK
import com.drabetro.cloud.webview.CmsWebViewClient
import com.drabetro.cloud.webview.DefaultWebChromeClient
import com.cmstopcloud.librarys.utils.StringUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.calnolor.cj_yun.R

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.live_shopping_link_fragment.*

@NBSInstrumented
class LiveLinkFragment : BaseFragment() {
    private var liveUrl: String? = null
    private var liveHtml: String? = null
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun getLayoutId() =
        R.layout.live_shopping_link_fragment

    override fun afterViewInit() {
        webView.settings.setSupportZoom(false)
        setupWebViewClient()
        setupChromeClient()
        loadContent()
    }

    private fun loadContent() {
        if (webView == null) {
            return
        }
        // The URL wins when both are set; if both are empty, nothing is loaded and the WebView
        // stays blank.
        if (!StringUtils.isEmpty(liveUrl)) {
            webView!!.loadUrl(liveUrl)
        } else if (!StringUtils.isEmpty(liveHtml)) {
            // Inline HTML is rendered with a null base URL, so about:blank is the entry recorded
            // in history for it.
            webView!!.loadDataWithBaseURL(null, liveHtml, "text/html", "UTF-8", "about:blank")
        }
    }

    private fun setupChromeClient() {
        val client = DefaultWebChromeClient(
            currentActivity,
            this, progressBar, webView
        )
        client.setChangeViewByLink(changeViewByLink)
        client.setChromeListener(LiveLinkChromeListener())
        webView.setWebChromeClient(client)
    }

    private fun setupWebViewClient() {
        val jsBridge = JSSDK(currentActivity, webView)
        val client = CmsWebViewClient(currentActivity, jsBridge, progressBar)
        client.setChangeViewByLink(changeViewByLink)
        client.setUrlLoadingHandler(LiveLinkWebViewClient())
        webView.setWebViewClient(client)
    }

    override fun initData(bundle: Bundle?) {
        arguments?.let {
            liveUrl = it.getString("url")
            liveHtml = it.getString("html")
        }

        // Registration is by method name, so onLiveStateChange must keep that exact name and
        // signature, which is why it is marked @Keep.
        EventBus.getDefault().register(this, "onLiveStateChange", EBLiveShoppingStateEntity::class.java)
    }

    override fun initView(view: View?) {
        val drawable = ContextCompat.getDrawable(
            currentActivity,
            com.zt.player.R.drawable.horizontal_progressbar_linkfragment
        ) as LayerDrawable
        // Only layer 0 of the layered progress drawable is tinted, and SRC_ATOP recolors its
        // pixels while keeping their shape.
        drawable.getDrawable(0).setColorFilter(
            ActivityUtils.getThemeColor(
                currentActivity
            ), PorterDuff.Mode.SRC_ATOP
        )
        progressBar.progressDrawable = drawable
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initData; leaving it out would keep this fragment
        // reachable from the bus after destruction.
        EventBus.getDefault().unregister(this)
    }

    @Keep
    fun onLiveStateChange(entity: EBLiveShoppingStateEntity) {
        // LIVE_PAUSE events, which LiveLinkWebViewClient posts when the page reports playback, are
        // ignored here; only LIVE_PLAY makes the page pause its video.
        if (entity.liveStatus == EBLiveShoppingStateEntity.LIVE_PLAY) {
            webView.loadUrl("javascript:pauseVideo()")
        }
    }
}
