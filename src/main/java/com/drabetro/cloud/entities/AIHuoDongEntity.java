package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * An activity ("huodong") the AI assistant found for a question: its title and the page it opens.
 */
public class AIHuoDongEntity implements Serializable {
    private String id;
    private String title;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
