package com.drabetro.cloud.entities;

/**
 * Event: what the audio bar should show: status 1 hides it; 2 (loading), 3 (playing) and 4
 * (paused) show the item.
 */
public class CjyAudioVisiEntity {
    public int status;
    public String audioId;
    public NewItem newItem;

    public CjyAudioVisiEntity(int status, String audioId, NewItem newItem) {
        this.status = status;
        this.audioId = audioId;
        this.newItem = newItem;
    }
}
