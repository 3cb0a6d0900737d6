/*
 * Serializable carrier posted on EventBus for each socket text message, tagged with its live and
 * share-site ids.
 */
package com.drabetro.cloud.cjy.live.chat

import java.io.Serializable

class LiveWebSocketEvent(var liveId: String, var shareSiteId: String, var message: String): Serializable{
}
