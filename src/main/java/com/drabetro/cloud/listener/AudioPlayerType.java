package com.drabetro.cloud.listener;

/**
 * Commands to the audio player service (EBMediaServiceEntity, EBAudioServiceEntity) and what it
 * tells the audio bar (EBAudioUIEntity).
 */
public class AudioPlayerType {
    /** To the service: prepare the url and play it. */
    public static final int SERVICE_PLAY_ENTRY = 1;
    /** To the service: stop, release and end. */
    public static final int SERVICE_CLEAR_PLAYER = 2;
    /** To the service: release the player. */
    public static final int SERVICE_RELEASE = 3;
    /** To the service: seek to the value (seconds). */
    public static final int SERVICE_SEEK_TO = 4;
    /** From the service: the audio (audioPath) is ready and plays. */
    public static final int SERVICE_PREPARING = 5;
    /** From the service: the duration and position (seconds). */
    public static final int SERVICE_UPDATE_NAME = 6;
    /** From the service: the audio ended. */
    public static final int SERVICE_AUDIO_OVER = 7;
}
