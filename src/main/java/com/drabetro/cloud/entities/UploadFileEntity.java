package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A local file waiting to be uploaded: its path, its kind (image, audio, video) and its place
 * among the files of its kind.
 */
public class UploadFileEntity implements Serializable {
    private String path;
    private String type;
    private int index;

    public UploadFileEntity(String path, String type, int index) {
        this.path = path;
        this.type = type;
        this.index = index;
    }

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }
}
