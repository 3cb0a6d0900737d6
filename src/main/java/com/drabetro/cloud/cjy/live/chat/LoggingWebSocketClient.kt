package com.drabetro.cloud.cjy.live.chat

import com.drabetro.cloud.utils.LogUtils
import g.b.f.b
import g.b.g.a
import g.b.j.h
import java.net.URI
import javax.net.ssl.SSLParameters

/**
 * JvmOverloads gives Java callers overloads that default the map to null and the last argument to
 * 0.
 */
open class LoggingWebSocketClient @JvmOverloads constructor(serverUri: URI, protocolDraft: a, map: Map<String?, String?>? = null, i: Int = 0):b(serverUri, protocolDraft, map, i) {
    private val tag: String = LoggingWebSocketClient::class.java.simpleName

    /**
     * These overrides only log; subclasses call super to keep the log line.
     */
    override fun U(handshake: h) {
        LogUtils.debug(tag, "onOpen")
    }

    override fun S(message: String) {
        LogUtils.debug(tag, "onMessage: message$message")
    }

    override fun O(code: Int, reason: String?, remote: Boolean) {
        LogUtils.debug(tag, "onClose")
    }

    override fun R(ex: Exception) {
        LogUtils.debug(tag, "onError: message" + ex.message)
    }

    override fun V(parameters: SSLParameters) {
        // SSL parameters are left unchanged
    }
}
