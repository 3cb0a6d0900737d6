package com.drabetro.cloud.entities;

import e.d.a.b.Column;
import e.d.a.b.Id;
import e.d.a.b.Table;

import java.io.Serializable;
import java.util.Objects;

/**
 * An item's like, as web pages ask about it through the JS bridge and as the local DB keeps the
 * charity home's likes (table likeinfos); isdigg is 1 for a liked item.
 */
@Table("likeinfos")
public class JsSdkLikeEntity implements Serializable {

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
    private int isdigg;

    /**
     * Identity is appid plus contentid only, as in the like table.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JsSdkLikeEntity)) {
            return false;
        }
        JsSdkLikeEntity other = (JsSdkLikeEntity) obj;
        return appid == other.appid && Objects.equals(contentid, other.contentid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(appid, contentid);
    }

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

    public int getIsdigg() {
        return isdigg;
    }

    public void setIsdigg(int isdigg) {
        this.isdigg = isdigg;
    }
}
