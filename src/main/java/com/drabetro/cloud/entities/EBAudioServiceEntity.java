package com.drabetro.cloud.entities;

import com.drabetro.cloud.cjy.playerserivce.EBMediaServiceEntity;

/**
 * Event: a command with a number (AudioPlayerType.SERVICE_SEEK_TO and the seconds) to the audio
 * player service.
 */
public class EBAudioServiceEntity extends EBMediaServiceEntity {

    public EBAudioServiceEntity(int cmdType, int value) {
        super(cmdType, null);
        this.value = value;
    }
}
