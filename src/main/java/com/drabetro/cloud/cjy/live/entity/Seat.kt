package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

/** One stream (seat) of a live: its HLS url, picture and state (2 on air). */
class Seat : Serializable {
    var title: String? = null
    var m3u8_url: String? = null
    var thumb: String? = null
    var status: Int = 0
}
