package com.drabetro.cloud.entities;

import e.d.a.b.a;
import e.d.a.b.f_2;
import e.d.a.b.g_2;

import java.io.Serializable;

/**
 * Local DB row (table playletPlayHistory) of where a member stopped in a short-drama album: the
 * episode number (from 1) and the time into it.
 */
@g_2("playletPlayHistory")
public class PlayletAlbumEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @a
    @f_2(insertable = true)
    private String albumid;

    @a
    private int number;

    @a
    private int recordtime;

    @a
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
        return "album " + albumid + " of member " + memberid + ": episode " + number + " at " + recordtime;
    }
}
