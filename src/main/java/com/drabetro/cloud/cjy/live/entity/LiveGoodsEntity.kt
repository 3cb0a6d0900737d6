package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

/** A good shown in a live: opens its link. */
class LiveGoodsEntity : Serializable {
    var title: String? = null
    var link: String? = null
    var thumb: String? = null
    var price: String? = null
}
