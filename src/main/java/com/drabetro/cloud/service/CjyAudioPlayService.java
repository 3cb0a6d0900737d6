package com.drabetro.cloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Keep;

import com.drabetro.cloud.entities.CjyAudioVisiEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.common.AudioPlayStateEntity;

import de.greenrobot.event.EventBus;

/**
 * The audio playing service. It holds the state the audio bar reads when a page opens: the item
 * it plays (null when none), that item's id, and whether it is playing. It keeps them from its
 * own events and tells the audio bar of play and pause (CjyAudioVisiEntity 3 and 4).
 */
public class CjyAudioPlayService extends Service {

    public static NewItem currentAudio;
    public static String currentAudioId;
    public static boolean isPlaying;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this, "onAudioVisi", CjyAudioVisiEntity.class);
        EventBus.getDefault().register(this, "onAudioState", AudioPlayStateEntity.class);
    }

    /**
     * Status 1 ends the session; 2 to 4 name the item.
     */
    @Keep
    public void onAudioVisi(CjyAudioVisiEntity event) {
        if (event.status == 1) {
            currentAudio = null;
            currentAudioId = null;
            isPlaying = false;
        } else if (event.newItem != null) {
            currentAudio = event.newItem;
            currentAudioId = event.audioId;
        }
    }

    /**
     * The voice player's (101) playing (1) and paused or completed (2, 3) states.
     */
    @Keep
    public void onAudioState(AudioPlayStateEntity event) {
        if (event.type != 101 || event.state == 4 || currentAudio == null) return;
        isPlaying = event.state == 1;
        EventBus.getDefault().post(new CjyAudioVisiEntity(isPlaying ? 3 : 4, currentAudioId, currentAudio));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
