/*
 * Carries the volunteers' page entry from the start config as a url and a title with plain
 * accessors; both are null when the answer leaves them out.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The volunteers' ("wenming") page of the start config.
 */
public class WenMingEntity implements Serializable {
    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
