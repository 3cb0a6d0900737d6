package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

/** A page of a live's goods. */
class LiveGoodsData : Serializable {
    var lists: List<LiveGoodsEntity>? = null
    var nextpage: Boolean = false
}
