package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A file the server stored from an upload: its id, url and media id (vid, for audio and video),
 * with the local path and the kind it was uploaded as.
 */
public class FileEntity implements Serializable {
    private String id;
    private String url;
    private String vid;
    private String path;
    private String file_identifier;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFile_identifier() {
        return file_identifier;
    }

    public void setFile_identifier(String file_identifier) {
        this.file_identifier = file_identifier;
    }
}
