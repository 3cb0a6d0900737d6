package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/** An uploaded image attached to a question: its id and address. */
public class BrokeImageDataEntity implements Serializable {
    private String id;
    private String url;

    public BrokeImageDataEntity(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() { return id; }

    public String getUrl() { return url; }
}
