package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

/** A comment of a live's chat; published (seconds) is the paging cursor. */
class LiveComment : Serializable {
    var id: String? = null
    var name: String? = null
    var avatar: String? = null
    var published_format: String? = null
    var content: String? = null
    var replied: Replied? = null
    var is_top: Int = 0
    var is_perfect: Int = 0
    var published: Long = 0

    class Replied : Serializable {
        var name: String? = null
    }
}
