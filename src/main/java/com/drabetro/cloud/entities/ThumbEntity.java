package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The url of the member's head after an upload.
 */
public class ThumbEntity implements Serializable {
    private String thumb;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
