package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Audio focus for a player: asked for when the player wants to play, given back when it stops.
 */
public class AudioManagerProxy {

    private final AudioManager audioManager;
    private final AudioManager.OnAudioFocusChangeListener listener = change -> hasFocus = change > 0;
    private boolean hasFocus;

    public AudioManagerProxy(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Asks for the music stream's focus unless it is held; true while it is held.
     */
    public boolean isHasFocus() {
        if (!hasFocus) {
            hasFocus = audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        return hasFocus;
    }

    public void releaseAudioFocus() {
        audioManager.abandonAudioFocus(listener);
        hasFocus = false;
    }
}
