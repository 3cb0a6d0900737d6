package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

/** A tab of the room: type summary, liveroom, chatroom or goods. */
class LiveShoppingTab : Serializable {
    var type: String? = null
    var title: String? = null
    var content: String? = null
    var web_url: String? = null
}
