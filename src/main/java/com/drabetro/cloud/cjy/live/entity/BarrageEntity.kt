package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

/** A frame of the live's websocket: its notice and, for a comment or a message, who said what. */
class BarrageEntity : Serializable {
    var notice: String? = null
    var data: Data? = null

    class Data : Serializable {
        var comment: Comment? = null
        var user: User? = null
        var message: String? = null
    }

    class Comment : Serializable {
        var name: String? = null
        var content: String? = null
    }

    class User : Serializable {
        var name: String? = null
    }
}
