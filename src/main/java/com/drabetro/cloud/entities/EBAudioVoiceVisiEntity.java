package com.drabetro.cloud.entities;

/**
 * Event of the audio service: what the audio bar shows (status 1 hides it, 2 shows the item being
 * loaded). It is the audio bar's event, so the bar's subscribers get it.
 */
public class EBAudioVoiceVisiEntity extends CjyAudioVisiEntity {
    public int type;

    public EBAudioVoiceVisiEntity(int status, int type) {
        super(status, null, null);
        this.type = type;
    }

    public EBAudioVoiceVisiEntity(int status, NewItem newItem) {
        super(status, newItem == null ? null : newItem.getContentid(), newItem);
    }
}
