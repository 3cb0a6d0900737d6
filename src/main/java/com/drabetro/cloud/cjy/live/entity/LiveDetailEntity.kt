package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

/**
 * A live-shopping room: status 1 trailer, 2 live, 3 replay or disconnected, 5 expired or banned;
 * start_time in seconds.
 */
class LiveDetailEntity : Serializable {
    var status: Int = 0
    var bullet_status: Int = 0
    var start_time: Long = 0
    var title: String? = null
    var thumb: String? = null
    var description: String? = null
    var created_at: String? = null
    var admin_name: String? = null
    var admin_avatar: String? = null
    var like_desc: String? = null
    var disclaimer: String? = null
    var pv_count: Int = 0
    var share_count: Int = 0
    var like_count: Int = 0
    var chat_count: Int = 0
    var stream: List<Seat>? = null
    var navigation_bars: List<LiveShoppingTab>? = null
    var trailer_info: TrailerInfo? = null
    var share_info: ShareInfo? = null

    /** The trailer before the start: its video, picture, title and where the countdown shows (1 centre, 2 top). */
    class TrailerInfo : Serializable {
        var url: String? = null
        var image_url: String? = null
        var title: String? = null
        var style: Int = 0
    }

    class ShareInfo : Serializable {
        var share_url: String? = null
        var desc: String? = null
        var logo_url: String? = null
    }
}
