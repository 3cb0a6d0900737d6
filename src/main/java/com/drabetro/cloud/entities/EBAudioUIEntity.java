package com.drabetro.cloud.entities;

/**
 * Event of the audio player service to the audio bar (AudioPlayerType): the audio it plays, its
 * duration and position in seconds.
 */
public class EBAudioUIEntity {
    public int cmdType;
    public String audioPath;
    public int duration;
    public int seekToPosition;

    public EBAudioUIEntity(int cmdType, String audioPath, int duration, int seekToPosition) {
        this.cmdType = cmdType;
        this.audioPath = audioPath;
        this.duration = duration;
        this.seekToPosition = seekToPosition;
    }
}
