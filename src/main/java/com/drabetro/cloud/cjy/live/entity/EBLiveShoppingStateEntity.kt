/*
 * Serializable event carrying a live status Int, compared with the LIVE_PAUSE and LIVE_PLAY
 * constants.
 */
package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

class EBLiveShoppingStateEntity(var liveStatus: Int) : Serializable {
    companion object {
        val LIVE_PAUSE = 1//直播暂停
        val LIVE_PLAY = 2//直播播放
    }
}
