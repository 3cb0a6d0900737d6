package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

/** A page of a live's comments, with the pinned ones and the count of all. */
class LiveCommentData : Serializable {
    var lists: List<LiveComment>? = null
    var top: List<LiveComment>? = null
    var total: Int = 0
}
