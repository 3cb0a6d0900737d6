/*
 * Holds one page of a news list as a plain bean with no logic: the page's NewItem rows, two int
 * counters, a next-page flag and, on a charity account's page, that account's Subscription record.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a news list.
 */
public class NewsItemEntity implements Serializable {
    /**
     * Null when the answer carries no list; setLists keeps the reference it is given, so later
     * changes by a caller show here.
     */
    private List<NewItem> lists;
    private int position;
    private int total;
    /**
     * Read through isNextpage; it stays false when the answer leaves it out.
     */
    private boolean nextpage;
    /** On a charity account's page: the account itself. */
    private com.drabetro.cloud.gongyi.entities.SubscriptionsEntity.Subscription publiclistinfo;

    public com.drabetro.cloud.gongyi.entities.SubscriptionsEntity.Subscription getPubliclistinfo() {
        return publiclistinfo;
    }

    public void setPubliclistinfo(com.drabetro.cloud.gongyi.entities.SubscriptionsEntity.Subscription publiclistinfo) {
        this.publiclistinfo = publiclistinfo;
    }

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
