/*
 * Picks a video or an image splash ad for one ad entry and forwards view, start and release calls
 * to it. A non-empty video URL wins; otherwise the image URL is used. The callback goes straight
 * to the chosen content.
 */
package com.drabetro.cloud.cjy.ad

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.drabetro.cloud.entities.SplashStartEntity

class SplashAdController {
    private var content: SplashContent? = null
    private val ad: SplashStartEntity.Launch.Ad?
    private val callback: AdLoadCallback?

    constructor(context: Context, ad: SplashStartEntity.Launch.Ad?, callback: AdLoadCallback?) {
        this.ad = ad
        this.callback = callback
        content = if (TextUtils.isEmpty(ad?.getVideo())) ImageSplashAd(context, ad?.getImage(), callback) else VideoSplashAd(context, ad?.getVideo(), callback)
    }

    fun releaseContent() {
        content?.destroy()
    }

    fun getContentView(): View? {
        return content?.getView()
    }

    fun startContent() {
        // && binds tighter than ||, so the splash ends at once when there is no ad or when both
        // media URLs are empty.
        if (content == null || ad == null || TextUtils.isEmpty(ad.getVideo()) && TextUtils.isEmpty(ad.getImage())) {
            callback?.onFinish()

            return
        }

        content?.start()
    }
}
