package lib.common.app.audio;

import android.media.MediaPlayer;

import com.drabetro.cloud.service.FiveAudioPlayService;

/**
 * Where the audio service's player is in its item, in milliseconds; 0 without a loaded player.
 */
public class AudioProgressUtils {

    public static int getProgress() {
        MediaPlayer player = FiveAudioPlayService.mediaPlayer;
        try {
            return player == null ? 0 : player.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public static int getTotalDuration() {
        MediaPlayer player = FiveAudioPlayService.mediaPlayer;
        try {
            return player == null ? 0 : player.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }
}
