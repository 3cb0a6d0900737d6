/*
 * Shows a splash ad as a full-screen, center-cropped image. The constructor builds the ImageView,
 * getView hands it to the host, and start loads the image through Universal Image Loader. Results
 * go to the callback: onFinish when there is no URL, onSuccess when loading completes, and
 * onFailure on a failed or cancelled load. destroy does nothing.
 */
package com.drabetro.cloud.cjy.ad

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.drabetro.cloud.utils.ScreenUtils
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.assist.ImageSize
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

class ImageSplashAd : SplashContent {
    private val imageView: ImageView

    constructor(context: Context, imageUrl: String?, callback: AdLoadCallback?) {
        this.imageUrl = imageUrl
        this.callback = callback

        imageView = ImageView(context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    private var imageUrl: String?
    private var callback: AdLoadCallback?

    override fun getView(): View {
        return imageView
    }

    /**
     * An empty or null URL reports onFinish rather than onFailure, so the splash ends without
     * counting as an error.
     */
    override fun start() {
        if (TextUtils.isEmpty(imageUrl)) {
            callback?.onFinish()

            return
        }

        // The image is decoded at the full screen size so CENTER_CROP can fill the view; the null
        // options mean default display options, and the trailing null means no progress listener.
        val imageSize = ImageSize(ScreenUtils.getScreenWidth(imageView.context),
                ScreenUtils.getScreenHeight(imageView.context))
        ImageLoader.getInstance().displayImage(imageUrl, ImageViewAware(imageView), null, imageSize, object : ImageLoadingListener {
            override fun onLoadingStarted(imageUri: String?, view: View?) {
            }

            override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
                callback?.onFailure(Throwable("onLoadingImageFailed", failReason?.cause))
            }

            override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                callback?.onSuccess()
            }

            // A cancelled load is reported as a failure, with no cause attached.
            override fun onLoadingCancelled(imageUri: String?, view: View?) {
                callback?.onFailure(Throwable("onLoadingImageCancelled", null))
            }
        }, null)
    }

    override fun destroy() {
    }
}
