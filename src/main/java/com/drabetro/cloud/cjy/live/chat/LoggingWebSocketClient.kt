/*
 * Base Java-WebSocket client that logs each lifecycle callback at debug level and does nothing
 * else, so subclasses call super to keep the logging and add their own handling. Its SSL hook
 * applies the library's default parameters only on Android 7.0 and above.
 */
package com.drabetro.cloud.cjy.live.chat

import android.os.Build
import com.drabetro.cloud.utils.LogUtils
import org.java_websocket.client.WebSocketClient
import org.java_websocket.drafts.Draft
import org.java_websocket.handshake.ServerHandshake
import java.net.URI
import javax.net.ssl.SSLParameters

/**
 * JvmOverloads generates Java constructors that default the header map to null and i to 0.
 */
open class LoggingWebSocketClient @JvmOverloads constructor(serverUri: URI, protocolDraft: Draft, map: Map<String?, String?>? = null, i: Int = 0):WebSocketClient(serverUri, protocolDraft, map, i) {
    private val tag: String = LoggingWebSocketClient::class.java.simpleName

    override fun onOpen(handshake: ServerHandshake) {
        LogUtils.debug(tag, "onOpen")
    }

    override fun onMessage(message: String) {
        LogUtils.debug(tag, "onMessage: message$message")
    }

    override fun onClose(code: Int, reason: String?, remote: Boolean) {
        LogUtils.debug(tag, "onClose")
    }

    override fun onError(ex: Exception) {
        LogUtils.debug(tag, "onError: message" + ex.message)
    }

    override fun onSetSSLParameters(parameters: SSLParameters) {
        // Default SSL parameters, including endpoint identification. Below Android 7.0 (API 24)
        // SSLParameters has no setEndpointIdentificationAlgorithm, so they are left unchanged there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.onSetSSLParameters(parameters)
        }
    }
}
