package com.drabetro.cloud.entities;

/**
 * A finished recording, told on the EventBus: its file and its length in seconds.
 */
public class EBAudioRecordEntity {
    public final String path;
    public final int duration;

    public EBAudioRecordEntity(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }
}
