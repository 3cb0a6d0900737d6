/*
 * Plays remote audio in a background Service with an IjkMediaPlayer, driven by commands that
 * EventBus delivers to onSetMediaAudio. A play command goes through prepare2, tryPrepare and
 * setDataSourceAndPrepare, which stop the current stream, reset the player and start an
 * asynchronous prepare. onPrepared then marks the player ready, puts the service in the foreground
 * with a notification, starts playback when autoPlay is set and posts the URL and duration back
 * over EventBus. isPrepared, playingUrl and autoPlay are shared state read by pause, play2, seek
 * and stop, and several of these methods lock on the service instance.
 */
package com.drabetro.cloud.cjy.playerserivce

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.IBinder
import android.text.TextUtils

import androidx.annotation.Keep
import androidx.core.app.NotificationCompat

import com.drabetro.cloud.entities.EBAudioUIEntity
import com.drabetro.cloud.listener.AudioPlayerType
import com.drabetro.cloud.utils.LogUtils
import com.drabetro.cloud.utils.NotificationUtils
import com.cmstopcloud.librarys.utils.AudioManagerProxy
import com.calnolor.cj_yun.R

import de.greenrobot.event.EventBus

import java.util.HashMap

import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * 在 Service 中使用 ijk 播放器播放音频，通过 EventBus 接收播放指令
 */
class MediaPlayerService : Service(), IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener {

    /**
     * Created in setup; release2 sets it to null, and setDataSourceAndPrepare builds a new one on
     * the next play command.
     */
    private var mediaPlayer: IjkMediaPlayer? = null
    private var audioManager: AudioManagerProxy? = null
    /**
     * URL of the current or last requested stream; it is cleared when preparing throws and is sent
     * back in every UI event.
     */
    private var playingUrl: String? = null
    /**
     * True only from onPrepared until the next stop or error, and gates play2, stopPlayback and
     * seeking.
     */
    private var isPrepared = false
    /**
     * Keeps the play command's choice until onPrepared runs later; play2 clears it once playback
     * starts.
     */
    private var autoPlay = false
    /**
     * The same id is used to post the foreground notification and to cancel it in release2.
     */
    private val notificationId = 17

    override fun onCreate() {
        super.onCreate()
        setup()
    }

    /**
     * These headers are attached to every data source set in setDataSourceAndPrepare.
     */
    private fun buildHeaders(): MutableMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Referer"] = "https://api.example/v2/"
        return headers
    }

    private fun resetPlayer() {
        isPrepared = false
        mediaPlayer?.reset()
    }

    private fun setup() {
        // The handler is registered by method name, so renaming onSetMediaAudio stops commands
        // from arriving.
        EventBus.getDefault().register(this, "onSetMediaAudio", EBMediaServiceEntity::class.java)
        createPlayer()
        audioManager = AudioManagerProxy(applicationContext)
    }

    private fun createPlayer() {
        // Frees any earlier player and cancels its notification, so only one player exists at a
        // time.
        release2()
        mediaPlayer = IjkMediaPlayer()
        mediaPlayer?.setOnErrorListener(this)
        mediaPlayer?.setOnPreparedListener(this)
    }

    @Synchronized
    private fun isActuallyPlaying(): Boolean {
        // A null player counts as not playing.
        return isPrepared && mediaPlayer?.isPlaying == true
    }

    private fun pause() {
        if (playingUrl == null) {
            return
        }
        LogUtils.log(TAG, "onPause()")
        if (isActuallyPlaying()) {
            mediaPlayer?.pause()
        }
    }

    @Synchronized
    private fun play2() {
        LogUtils.log(TAG, "play() : playingUrl = $playingUrl")
        // 没有音频焦点管理器时也直接播放
        if (isPrepared && !TextUtils.isEmpty(playingUrl) && audioManager?.isHasFocus != false) {
            start2()
            autoPlay = false
        }
    }

    private fun tryPrepare(url: String?, autoPlay: Boolean) {
        try {
            if (TextUtils.isEmpty(url)) {
                return
            }
            setDataSourceAndPrepare(url, autoPlay)
        } catch (e: Exception) {
            LogUtils.log(TAG, "prepare() failed : url = $url, error = $e")
            playingUrl = null
            resetPlayer()
        }
    }

    /**
     * url 播放地址
     * autoPlay 是否在准备完成后自动播放
     */
    private fun prepare2(url: String?, autoPlay: Boolean) {
        LogUtils.log(TAG, "prepare() : url = $url")
        if (TextUtils.isEmpty(url)) {
            return
        }
        tryPrepare(url, autoPlay)
    }

    private fun setDataSourceAndPrepare(url: String?, autoPlay: Boolean) {
        // The URL is recorded before stopping; it is cleared again if preparing fails, which
        // keeps `pause()` inactive.
        playingUrl = url
        // Releases audio focus and stops the old stream before the player is reset for the new
        // URL.
        stopPlayback()
        this.autoPlay = autoPlay
        synchronized(this) {
            // The player is null after a release command, so a later play rebuilds it here.
            if (mediaPlayer == null) createPlayer()
            mediaPlayer?.reset()
            val headers = buildHeaders()
            mediaPlayer?.setDataSource(this, Uri.parse(url), headers)
            mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            // Returns at once; onPrepared or onError follows later.
            mediaPlayer?.prepareAsync()
        }
    }

    /**
     * 释放 ijk 播放器并清除通知
     */
    private fun release2() {
        LogUtils.log(TAG, "release()")
        mediaPlayer?.release()
        mediaPlayer = null
        //清除系统通知
        val notificationManager: NotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(notificationId)
        LogUtils.log(TAG, "release()=======end")
    }

    override fun stopService(name: Intent?): Boolean {
        LogUtils.log(TAG, "stopService()")
        // Unregistering first means no command can reach a released player.
        EventBus.getDefault().unregister(this)
        release2()
        return super.stopService(name)
    }

    /**
     * 添加前台通知，保持服务运行
     */
    @Suppress("DEPRECATION")
    private fun startForegroundNotification() {
        val builder = NotificationCompat.Builder(this, "notification_drabetro")
        builder.setSmallIcon(R.drawable.ic_launcher)
        builder.setContentTitle(getString(com.zt.player.R.string.app_name))
        val notification = builder.build()
        notification.flags = NOTIFICATION_FLAG_SERVICE
        //让系统通知显示在通知栏
        val notificationManager: NotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The channel must exist before notify and startForeground use its id.
        NotificationUtils.createNotificationChannel(notificationManager, "notification_drabetro")
        notificationManager.notify(notificationId, notification)
        startForeground(notificationId, notification)
    }

    private fun start2() {
        // Skips start when the stream is already running, for example on a repeated play2.
        if (mediaPlayer?.isPlaying == true) return
        LogUtils.log(TAG, "start()")
        mediaPlayer?.start()
    }

    @Synchronized
    private fun stopPlayback() {
        LogUtils.log(TAG, "stop()")
        // Focus is released even when nothing was prepared, before the early return.
        audioManager?.releaseAudioFocus()
        if (!isPrepared) return
        isPrepared = false
        mediaPlayer?.stop()
        LogUtils.log(TAG, "stop()  :  end")
    }

    override fun onDestroy() {
        LogUtils.log(TAG, "onDestroy()")
        EventBus.getDefault().unregister(this)
        release2()
        super.onDestroy()
    }

    override fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        // Clearing the flag makes play, seek and stop ignore the player until the next successful
        // prepare.
        isPrepared = false
        mediaPlayer?.reset()
        return false
    }


    override fun onPrepared(mp: IMediaPlayer?) {
        // The flag is set only while a player still exists, because a release may have run in
        // between.
        synchronized(this) { if (mediaPlayer != null) isPrepared = true }
        startForegroundNotification()
        if (autoPlay) {
            play2()
        }
        // Tells the audio bar what plays, and its length in seconds.
        EventBus.getDefault().post(EBAudioUIEntity(AudioPlayerType.SERVICE_PREPARING, playingUrl, 0, 0))
        // Duration is in milliseconds and integer-divided, so 185400 ms is reported as 185
        // seconds.
        EventBus.getDefault().post(EBAudioUIEntity(AudioPlayerType.SERVICE_UPDATE_NAME, playingUrl, (mediaPlayer?.duration ?: 0) / 1000, 0))
    }

    /**
     * EventBus 回调，使用@Keep注解防止被混淆移除
     */
    @Keep
    fun onSetMediaAudio(data: EBMediaServiceEntity) {
        LogUtils.log(TAG, "onSetMediaAudio : service:${this.hashCode()}")
        LogUtils.log(TAG, "onSetMediaAudio : $data")
        // Command types not listed here are ignored.
        when (data.cmdType) {
            //准备播放
            AudioPlayerType.SERVICE_PLAY_ENTRY -> {
                prepare2(data.url, true)
            }
            //清除播放实例
            AudioPlayerType.SERVICE_CLEAR_PLAYER -> {
                // Pauses first, then frees the player and notification, then ends the service.
                pause()
                release2()
                stopSelf()
            }
            AudioPlayerType.SERVICE_RELEASE ->{
                release2()
            }
            // The audio bar's seek, in seconds.
            AudioPlayerType.SERVICE_SEEK_TO -> {
                // Seeks before prepare are dropped, and no UI event is posted.
                if (!isPrepared) return
                // Seconds become milliseconds: a value of 42 seeks to 42000 ms, and 42 is posted
                // back as the position.
                mediaPlayer?.seekTo(data.value * 1000)
                EventBus.getDefault().post(EBAudioUIEntity(AudioPlayerType.SERVICE_UPDATE_NAME, playingUrl, (mediaPlayer?.duration ?: 0) / 1000, data.value))
            }
        }
    }

    /**
     * Binding is refused; commands arrive only through EventBus.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object {
        val TAG = "MediaPlayerService"
        const val NOTIFICATION_FLAG_SERVICE = 0x02
    }

}
