package com.drabetro.cloud.entities;

/**
 * Event: the audio's play state changed (1 playing, 2 paused).
 */
public class CjyAudioStatusEntity {
    public int status;

    public CjyAudioStatusEntity(int status) {
        this.status = status;
    }
}
