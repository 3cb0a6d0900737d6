package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/** One attachment of a question as sent: its type and its data (an image, or a media id). */
public class BrokeDataInfoEntity implements Serializable {
    private String type;
    private Object data;

    public BrokeDataInfoEntity(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public String getType() { return type; }

    public Object getData() { return data; }
}
