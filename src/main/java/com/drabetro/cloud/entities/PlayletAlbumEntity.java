/*
 * Maps one row of the playletPlayHistory table through the Table and Column annotations, with
 * albumid marked as the Id. Plain accessors only: number is the episode (from 1), recordtime the
 * time into it, and memberid says whose stopping point it is.
 */
package com.drabetro.cloud.entities;

import e.d.a.b.Column;
import e.d.a.b.Id;
import e.d.a.b.Table;

import java.io.Serializable;

/**
 * Local DB row (table playletPlayHistory) of where a member stopped in a short-drama album: the
 * episode number (from 1) and the time into it.
 */
@Table("playletPlayHistory")
public class PlayletAlbumEntity implements Serializable {

    /**
     * Pinned so serialized copies stay readable while the fields stay compatible, instead of
     * relying on a computed default.
     */
    private static final long serialVersionUID = 1L;

    @Column
    @Id(insertable = true)
    private String albumid;

    /**
     * Episode numbers start at 1 as the class comment says, so 0 (the int default) means no
     * episode was recorded.
     */
    @Column
    private int number;

    @Column
    private int recordtime;

    @Column
    private String memberid;

    public String getAlbumid() {
        return albumid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getRecordtime() {
        return recordtime;
    }

    public void setRecordtime(int recordtime) {
        this.recordtime = recordtime;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    @Override
    public String toString() {
        // For album a1, member m1, number 3 and recordtime 120 this gives "album a1 of member m1:
        // episode 3 at 120"; null ids print as "null".
        return "album " + albumid + " of member " + memberid + ": episode " + number + " at " + recordtime;
    }
}
