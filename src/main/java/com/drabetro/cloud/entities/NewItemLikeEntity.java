package com.drabetro.cloud.entities;

import e.d.a.b.a;
import e.d.a.b.f_2;
import e.d.a.b.g_2;

import java.io.Serializable;

/**
 * Local DB row (table newitemlike) of an item the member liked on this device, with the like
 * count it had after the like.
 */
@g_2("newitemlike")
public class NewItemLikeEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @a
    @f_2(insertable = true)
    private int appid;

    @a
    @f_2(insertable = true)
    private String contentid;

    @a
    private String siteid;

    @a
    private int digg;

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public int getDigg() {
        return digg;
    }

    public void setDigg(int digg) {
        this.digg = digg;
    }
}
