/*
 * Plays a splash ad video only from a local cache under filesDir/AdRes. start checks that the
 * stored key matches the video URL and that the cached file exists. If so, it plays the file and
 * reports onSuccess. Otherwise it reports onFinish at once and downloads the video in the
 * background for a later launch. VideoDownloadCallback renames the downloaded .tmp file into
 * place, saves the URL as the key, and clears the downloading flag on either outcome.
 */
package com.drabetro.cloud.cjy.ad

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.drabetro.cloud.cjy.view.SplashVideoView
import com.drabetro.cloud.utils.LogUtils
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber
import com.drabetro.ctmediacloud.util.FileUtils
import com.drabetro.ctmediacloud.util.XmlUtils
import java.io.File

class VideoSplashAd : SplashContent {
    private val videoView: SplashVideoView
    private var appContext: Context

    constructor(context: Context, videoUrl: String?, callback: AdLoadCallback?) {
        this.appContext = context.applicationContext
        this.videoUrl = videoUrl
        this.callback = callback

        videoView = SplashVideoView(context)
        videoView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Holds the URL of the last completed download, read back from XmlUtils under AD_VIDEO_KEY.
     */
    private var savedVideoKey: String? = null
    private var downloading = false
    private var videoUrl: String?
    private val callback: AdLoadCallback?

    private fun prepareVideo() {
        if (TextUtils.isEmpty(videoUrl)) {
            callback?.onFinish()

            return
        }

        val resFolder = appContext.filesDir.path + "/AdRes"

        val file = File(resFolder)
        if (!file.exists()) {
            file.mkdirs()
        }

        savedVideoKey = XmlUtils.getInstance(appContext).getKeyStringValue("AD_VIDEO_KEY", "")

        val videoFilePath = getVideoFilePath()
        val videoFile = File(videoFilePath)

        // A cached file from a different URL counts as a miss, so a new ad URL downloads over the
        // same path.
        if (videoUrl == savedVideoKey && videoFile.exists()) {
            playVideo(videoFilePath)
        } else {
            // onFinish is reported before the download starts, so this launch shows no video.
            callback?.onFinish()

            // The flag belongs to this instance, so it only stops a repeat start on this object
            // from starting a second download.
            if (downloading) {
                return
            }

            // download when no cached video matches the url
            downloadVideo()
        }
    }

    private fun downloadVideo() {
        val filePath = getVideoFilePath()
        // The download goes to a .tmp name, so the final path is only filled by the rename in
        // onSuccess.
        val tempPath = "$filePath.tmp"

        LogUtils.log("AdVideoDownloader", "downloadAdVideoResource: filePath: " + filePath)
        downloading = true
        CTMediaCloudRequest.getInstance().download(videoUrl, tempPath, VideoDownloadCallback(filePath, tempPath, this, appContext))
    }

    private fun getVideoFilePath(): String {
        return appContext.filesDir.path + "/AdRes/ad_video"
    }

    private fun playVideo(path: String?) {
        if (TextUtils.isEmpty(path)) {
            callback?.onFinish()

            return
        }

        videoView.setVideoPath(path.toString())
        // A playback error reports onFinish rather than onFailure.
        videoView.setOnErrorListener { _, _, _ ->
            callback?.onFinish()

            true
        }

        // onSuccess comes before handleStartBtnClick, so SplashAdView puts this view in its
        // container before playback is started.
        callback?.onSuccess()

        videoView.handleStartBtnClick()
    }

    override fun destroy() {
        videoView.onDestroy(true)
    }

    override fun getView(): View {
        return videoView
    }

    class VideoDownloadCallback(
        private val filePath: String,
        private val tempPath: String,
        private val videoSplashAd: VideoSplashAd,
        context: Context
    ) : CmsBackgroundSubscriber<Any>(context) {

        override fun onFailure(s: String?) {
            LogUtils.log("AdVideoDownloader", "onFailure: " + s)

            // Clearing the flag on failure lets a later start on this instance try the download
            // again.
            videoSplashAd.downloading = false

            videoSplashAd.callback?.onFailure(Throwable(s))
        }

        override fun onSuccess(o: Any?) {
            LogUtils.log("AdVideoDownloader", "onSuccess: filePath: " + filePath)
            FileUtils.rename(tempPath, filePath)

            // The key is saved only after the rename, so it pairs the cached file with the URL it
            // came from.
            XmlUtils.getInstance(videoSplashAd.appContext).saveKey("AD_VIDEO_KEY", videoSplashAd.videoUrl)
            videoSplashAd.downloading = false
        }
    }

    override fun start() {
        prepareVideo()
    }
}
