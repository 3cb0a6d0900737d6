package com.drabetro.common;

/**
 * Event: an audio player's state (1 playing, 2 paused, 3 completed, 4 prepared) for the player of
 * the type (101 the voice-broadcast player; state 1 of type 102 asks it to stop).
 */
public class AudioPlayStateEntity {
    public int state;
    public int type;

    public AudioPlayStateEntity(int state, int type) {
        this.state = state;
        this.type = type;
    }
}
