package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A second-level menu of a channel: a news list, or a web page when its type is "link".
 */
public class MenuChildEntity implements Serializable {
    private int menuid;
    private String name;
    private String type;
    private String url;

    public int getMenuid() {
        return menuid;
    }

    public void setMenuid(int menuid) {
        this.menuid = menuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
