package com.drabetro.cloud.officialaccount.entity;

import com.drabetro.cloud.entities.NewItem;

import java.io.Serializable;
import java.util.List;

/**
 * An official account as a member's list shows it: its id, name and avatar, whether it is
 * blacklisted (isblack 1), the title and time of its latest item, and its count of items; on its
 * own page also its description, whether the member subscribes to it (is_subscribed 1) and its
 * items.
 */
public class PlatformDetailEntity implements Serializable {
    private String accountId;
    private String accountName;
    private String avatar;
    private int isblack;
    private String contentTitle;
    private String contentTime;
    private int dotnum;
    private String desc;
    private int is_subscribed;
    private List<NewItem> lists;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIsblack() {
        return isblack;
    }

    public void setIsblack(int isblack) {
        this.isblack = isblack;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getContentTime() {
        return contentTime;
    }

    public void setContentTime(String contentTime) {
        this.contentTime = contentTime;
    }

    public int getDotnum() {
        return dotnum;
    }

    public void setDotnum(int dotnum) {
        this.dotnum = dotnum;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIs_subscribed() {
        return is_subscribed;
    }

    public void setIs_subscribed(int is_subscribed) {
        this.is_subscribed = is_subscribed;
    }

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }
}
