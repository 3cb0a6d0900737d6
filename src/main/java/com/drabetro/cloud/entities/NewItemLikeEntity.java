package com.drabetro.cloud.entities;

import e.d.a.b.Column;
import e.d.a.b.Id;
import e.d.a.b.Table;

import java.io.Serializable;

/**
 * Local DB row (table newitemlike) of an item the member liked on this device, with the like
 * count it had after the like.
 */
@Table("newitemlike")
public class NewItemLikeEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column
    @Id(insertable = true)
    private int appid;

    @Column
    @Id(insertable = true)
    private String contentid;

    @Column
    private String siteid;

    @Column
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
