package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/**
 * A media file picked for a tip-off: its kind (2 image, 3 audio, 4 video) and its local path.
 */
public class BrokeMediaIndex implements Serializable {
    private int type;
    private String path;

    public BrokeMediaIndex(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
