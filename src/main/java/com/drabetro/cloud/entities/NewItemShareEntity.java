/*
 * Maps a per-item share count to the table newitemshare through the e.d.a.b annotations. appid and
 * contentid are both marked as ids, so together they form the key, and shares holds the count.
 * equals and hashCode use only the two key fields, which keeps them consistent for hash-based
 * collections.
 */
package com.drabetro.cloud.entities;

import e.d.a.b.Column;
import e.d.a.b.Id;
import e.d.a.b.Table;

import java.io.Serializable;
import java.util.Objects;

@Table("newitemshare")
public class NewItemShareEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Marked insertable, so the key value set on the object is written as given on insert.
     */
    @Column
    @Id(insertable = true)
    private String appid;

    @Column
    @Id(insertable = true)
    private String contentid;

    @Column
    private int shares;

    /**
     * Two records are equal when appid and contentid match, whatever their shares; e.g. (app1, c9,
     * 3) equals (app1, c9, 7).
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NewItemShareEntity)) {
            return false;
        }
        NewItemShareEntity objects = (NewItemShareEntity) obj;
        // Objects.equals treats two nulls as equal, so records with both keys null compare equal.
        if (!Objects.equals(appid, objects.appid) ||
                !Objects.equals(contentid, objects.contentid)) {
            return false;
        }
        return true;
    }

    public String getAppid() {
        return appid;
    }

    public String getContentid() {
        return contentid;
    }

    public int getShares() {
        return shares;
    }

    /**
     * Hashes the same two fields equals compares, so equal records always land in the same hash
     * bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(appid, contentid);
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }
}
