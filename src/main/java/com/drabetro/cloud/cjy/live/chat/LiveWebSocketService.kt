/*
 * Keeps one WebSocket open to a live room and rebroadcasts its text messages. onStartCommand reads
 * liveId and siteId from the intent. connect builds the socket URL, swaps in a new
 * EventWebSocketClient and opens it on a background thread. Each incoming message becomes a
 * LiveWebSocketEvent on the default EventBus. closeAsync, also run from onDestroy, shuts the
 * client down off the main thread and clears the field.
 */
package com.drabetro.cloud.cjy.live.chat

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.utils.LogUtils
import de.greenrobot.event.EventBus
import com.drabetro.ctmediacloud.OpenCmsClient
import org.java_websocket.drafts.Draft_6455
import java.net.InetAddress
import java.net.URI

class LiveWebSocketService : Service() {
    private var siteId: String? = null
    private var liveId: String? = null

    companion object Constants{
        val commentRefresh: String = "comment_refresh"
        val streamRefresh: String = "live_stream_refresh"
    }

    /**
     * Replaced on every connect, and set to null by closeAsync from a background thread.
     */
    var client: LoggingWebSocketClient? = null

    inner class LocalBinder : Binder()

    private val tag:String = LiveWebSocketService::class.java.simpleName
    private val binder = LocalBinder()


    private fun startConnectThread() {
        // connectBlocking waits for the handshake, so it runs on its own thread rather than the
        // caller's; an interrupt is only printed.
        Thread {
            try {
                client?.connectBlocking()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }.start()
    }

    /**
     * Keeps the ids it was built with, so every message it receives is posted as an event carrying
     * them.
     */
    class EventWebSocketClient(serverUri: URI, private val liveId: String, private val shareSiteId: String, protocolDraft: Draft_6455): LoggingWebSocketClient(serverUri, protocolDraft) {
        override fun onMessage(message: String) {
            super.onMessage(message)
            EventBus.getDefault().post(LiveWebSocketEvent(liveId, shareSiteId, message))
        }

        override fun onError(ex: Exception) {
            super.onError(ex)
        }

        override fun onClose(code: Int, reason: String?, remote: Boolean) {
            super.onClose(code, reason, remote)
        }
    }

    private fun connect(liveId: String?, siteId: String?){
        if (liveId == null) return
        val socketUrl = "http://live.example/v1/"
            .replace("http", "ws", true)
            .replace("https", "ws", true)
            .replace("m.api", "www", true)
            .replace("m-api", "www", true)
            .replace("/v1/", "/ws", true)
        // A missing siteId falls back to the fixed share-site id.
        val sharesiteid = siteId ?: "10008"
        val requestUrl = "$socketUrl?live_id=$liveId&domain=https://m-api.example/v2/&site_id=10008&sharesiteid=$sharesiteid&member_id=${AccountUtils.getMemberId(this)}"
        val liveServer = System.getProperty(OpenCmsClient.LIVE_SETTING)
        val uri = URI.create(if (liveServer.isNullOrEmpty()) requestUrl else liveServer + requestUrl.substring(socketUrl.length - 3))
        // Starts closing any earlier connection before the field is replaced, so a repeated start
        // does not leave the old socket open.
        client?.close()
        client = EventWebSocketClient(uri, liveId, sharesiteid, Draft_6455())
        // The library's ping check treats the connection as lost after 60 seconds without a
        // response.
        client?.setConnectionLostTimeout(60)
        client?.setDnsResolver { InetAddress.getByName(it.host) }
        LogUtils.debug(tag, "requestUrl:$requestUrl")
        startConnectThread()
    }

    fun closeAsync() {
        Thread {
            try {
                client?.closeBlocking()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                client = null
            }
        }.start()
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    override fun onDestroy() {
        closeAsync()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        liveId = intent?.getStringExtra("liveId")
        siteId = intent?.getStringExtra("siteId")
        connect(liveId, siteId)
        // START_STICKY lets the system restart the service after killing it, possibly with a null
        // intent; liveId is then null and connect returns without connecting.
        return START_STICKY
    }

    override fun onUnbind(intent: Intent?): Boolean {
        LogUtils.info(tag, "Service onUnbind")
        return super.onUnbind(intent)
    }

    /**
     * Leaves the foreground state and stops itself as soon as it is started, and offers no
     * binding.
     */
    inner class GrayInnerService : Service() {
        override fun onBind(intent: Intent): IBinder? {
            return null
        }

        override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
            stopForeground(true)
            stopSelf()
            return super.onStartCommand(intent, flags, startId)
        }
    }
}
