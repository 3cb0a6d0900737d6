/*
 * Holds one comment as a serializable bean with no logic. Each field has an unchecked getter and
 * setter, so any value, including a null string, is stored as given.
 */
package com.drabetro.cloud.comment.entity;

import java.io.Serializable;

/**
 * A comment on an item: who wrote it, what, when, and its likes.
 */
public class Comment implements Serializable {
    private long comment_id;
    private String nickname;
    private String avatar;
    private String content;
    /**
     * created is a raw long that is stored and returned unchanged; no unit or conversion is
     * applied here.
     */
    private long created;
    /**
     * digg is a plain int set from outside; nothing here increments it or keeps it non-negative.
     */
    private int digg;

    public long getComment_id() { return comment_id; }
    public void setComment_id(long comment_id) { this.comment_id = comment_id; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getCreated() { return created; }
    public void setCreated(long created) { this.created = created; }
    public int getDigg() { return digg; }
    public void setDigg(int digg) { this.digg = digg; }
}
