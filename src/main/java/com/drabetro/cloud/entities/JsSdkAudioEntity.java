/*
 * Holds nine flat fields with plain accessors, so one object serves both the playing-item reply
 * and the recording-upload reply, with the unused group left at its defaults. It is not
 * Serializable.
 */
package com.drabetro.cloud.entities;

/**
 * The bridge's reply about audio: the playing item's status and times, or a recording's upload
 * (its status, id, url and length).
 */
public class JsSdkAudioEntity {
    private String title;
    private String thumb;
    private String url;
    /**
     * Status, duration and totalduration are Strings: callers that compare or compute with them
     * must parse them, and each is null until set.
     */
    private String status;
    private String duration;
    private String totalduration;
    /**
     * AudioDuration is an int, unlike duration above, so it reads 0 rather than null when unset.
     */
    private int audioDuration;
    /**
     * AudioId and audioUrl are plain Strings; nothing here checks that they belong together.
     */
    private String audioId;
    private String audioUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTotalduration() {
        return totalduration;
    }

    public void setTotalduration(String totalduration) {
        this.totalduration = totalduration;
    }

    public int getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
