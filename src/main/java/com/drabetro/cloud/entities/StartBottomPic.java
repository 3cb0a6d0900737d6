package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The picture at the bottom of the Me page, opening its link when tapped.
 */
public class StartBottomPic implements Serializable {
    private String pic;
    private String url;
    private String title;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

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
