/*
 * Holds three int counters, fans, digg and reply, each with a plain getter and setter; each reads
 * 0 until set, and nothing here bounds, sums or resets them.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The member's unread circle notices: new fans, likes (digg) and replies.
 */
public class CircleNotifyNumEntity implements Serializable {
    private int fans;
    private int digg;
    private int reply;

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getDigg() {
        return digg;
    }

    public void setDigg(int digg) {
        this.digg = digg;
    }

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }
}
