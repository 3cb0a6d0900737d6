package com.drabetro.cloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.drabetro.cloud.entities.NewItem;

/**
 * The audio playing service. So far it holds the state the audio bar reads when a page opens:
 * the item it plays (null when none), that item's id, and whether it is playing.
 */
public class CjyAudioPlayService extends Service {

    public static NewItem currentAudio;
    public static String currentAudioId;
    public static boolean isPlaying;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
