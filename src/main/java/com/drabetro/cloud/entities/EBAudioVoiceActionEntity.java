package com.drabetro.cloud.entities;

/**
 * Posted on the EventBus to drive an audio player: the action (1 play, 2 toggle, 3 pause, 4
 * release) for the player of the type (101 the voice-broadcast player).
 */
public class EBAudioVoiceActionEntity {
    public int action;
    public int type;

    public EBAudioVoiceActionEntity(int action, int type) {
        this.action = action;
        this.type = type;
    }
}
