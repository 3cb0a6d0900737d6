package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A friend who registered with the member's invite code: the friend's name and when the friend
 * registered (in seconds). A page past the last one holds one entry with only msg set.
 */
public class MyInviteEntity implements Serializable {
    private String nickname;
    private long created;
    private String msg;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
