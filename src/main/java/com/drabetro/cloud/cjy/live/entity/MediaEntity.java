/*
 * A serializable holder of one media url, read and written through a single getter and setter
 * pair.
 */
package com.drabetro.cloud.cjy.live.entity;

import java.io.Serializable;

/**
 * A live room's audio: its url.
 */
public class MediaEntity implements Serializable {
    private String media_url;

    public String getMedia_url() {
        return media_url;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }
}
