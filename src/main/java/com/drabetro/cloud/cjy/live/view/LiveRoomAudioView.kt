/*
 * Shows an audio bar with a play icon, a seek bar and a time label, on a background made from a
 * dimension and a color resource. While attached to a window it is registered on the default
 * EventBus, which delivers EBAudioUIEntity events to updateAudioState. Depending on the command
 * type, that method switches the icon, sets the seek bar range and position, or resets the bar.
 * Seek bar moves made by the user are posted back as a SERVICE_SEEK_TO event with the chosen
 * progress.
 */
package com.drabetro.cloud.cjy.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.live.entity.MediaEntity
import com.drabetro.cloud.entities.EBAudioServiceEntity
import com.drabetro.cloud.entities.EBAudioUIEntity
import com.drabetro.cloud.listener.AudioPlayerType
import com.calnolor.cj_yun.R
import de.greenrobot.event.EventBus

class LiveRoomAudioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), SeekBar.OnSeekBarChangeListener {

    init {
        LayoutInflater.from(context).inflate(R.layout.live_shopping_live_room_audio_view, this)
        val backgroundDrawable = ShapeUtils.createRectangleGradientDrawable(
            resources.getDimension(com.zt.player.R.dimen.DIMEN_17DP),
            ContextCompat.getColor(context, R.color.color_DF1819),
        )
        val audioLayout = findViewById<LinearLayout>(R.id.audioLayout)
        audioLayout.background = backgroundDrawable
        findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(this)
    }

    private var mediaEntity: MediaEntity? = null
    /**
     * Holds the path from the latest preparing event and is cleared when the audio ends.
     */
    private var audioPath: String? = null

    /**
     * Splits whole seconds and drops leading zero fields: 3725 gives 1, 2 and 5, so "01″02″05″";
     * 125 gives "02″05″"; 45 gives "45″".
     */
    private fun formatTime(seconds: Int): String {
        val hour = seconds / 3600
        val minute = seconds / 60 % 60
        val second = seconds % 60
        return when {
            hour > 0 -> String.format("%02d″%02d″%02d″", hour, minute, second)
            minute > 0 -> String.format("%02d″%02d″", minute, second)
            else -> String.format("%02d″", second)
        }
    }

    fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration names the handler method as a string, which is why updateAudioState is
        // marked @Keep.
        EventBus.getDefault().register(this, "updateAudioState", EBAudioUIEntity::class.java)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregistering on detach pairs with the registration made on attach.
        unregisterEventBus()
    }

    @Keep
    fun updateAudioState(entity: EBAudioUIEntity) {
        when (entity.cmdType) {
            AudioPlayerType.SERVICE_PREPARING -> {
                val path = entity.audioPath
                audioPath = path
                // When the path being prepared equals this view's media URL, the handler returns
                // before changing the icon.
                if (path != null && path == mediaEntity?.getMedia_url()) {
                    return
                }
                findViewById<ImageView>(R.id.audioPlayIconView).setImageResource(R.drawable.video_pause)
            }
            AudioPlayerType.SERVICE_UPDATE_NAME -> {
                findViewById<SeekBar>(R.id.seekBar).let {
                    // The seek bar's range is the event's duration and its position is
                    // seekToPosition, which formatTime also reads as seconds.
                    it.max = entity.duration
                    it.progress = entity.seekToPosition
                }
                findViewById<TextView>(R.id.audioTimeView).text =
                    formatTime(entity.seekToPosition)
            }
            AudioPlayerType.SERVICE_AUDIO_OVER -> {
                audioPath = null
                findViewById<ImageView>(R.id.audioPlayIconView).setImageResource(R.drawable.audio_play_icon)
                findViewById<SeekBar>(R.id.seekBar).progress = 0
            }
            else -> {}
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Progress set from updateAudioState is not from the user, so only drags post seek events
        // and service updates are not sent back as seeks.
        if (!fromUser) return
        EventBus.getDefault().post(EBAudioServiceEntity(AudioPlayerType.SERVICE_SEEK_TO, progress))
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
