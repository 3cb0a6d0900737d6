/*
 * Holds the charity subscriptions that the screens above build their lists from, as plain
 * serializable fields with getters and setters. Nothing is set up by default, so each list stays
 * null until it is assigned.
 */
package com.drabetro.cloud.gongyi.entities;

import com.drabetro.cloud.entities.NewItem;

import java.io.Serializable;
import java.util.List;

/**
 * The charity accounts (subscriptions) as the server gives them.
 */
public class SubscriptionsEntity implements Serializable {

    /** The recommended accounts, the hot ones, all of them, and articles shown above the lists. */
    private List<Subscription> recommand;
    private List<Subscription> hot;
    private List<Subscription> total;
    private List<NewItem> subcontentlist;

    /**
     * Returns the stored list as it is. It may be null, so callers should check before iterating.
     */
    public List<Subscription> getRecommand() {
        return recommand;
    }

    public void setRecommand(List<Subscription> recommand) {
        this.recommand = recommand;
    }

    public List<Subscription> getHot() {
        return hot;
    }

    public void setHot(List<Subscription> hot) {
        this.hot = hot;
    }

    public List<Subscription> getTotal() {
        return total;
    }

    public void setTotal(List<Subscription> total) {
        this.total = total;
    }

    public List<NewItem> getSubcontentlist() {
        return subcontentlist;
    }

    public void setSubcontentlist(List<NewItem> subcontentlist) {
        this.subcontentlist = subcontentlist;
    }

    /**
     * One charity account: its cover, verified flag ("1"), name, content list and whether the
     * member follows it (issubscribe 1).
     */
    public static class Subscription implements Serializable {
        /**
         * The cover picture's address, shown as the account's image.
         */
        private String thumb;
        private String isv;
        private String title;
        private String description;
        /**
         * Identifies the account's content list.
         */
        private String syscontentlistid;
        /**
         * An int, so it reads 0, meaning not followed, until a value is set.
         */
        private int issubscribe;

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getIsv() {
            return isv;
        }

        public void setIsv(String isv) {
            this.isv = isv;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getSyscontentlistid() {
            return syscontentlistid;
        }

        public void setSyscontentlistid(String syscontentlistid) {
            this.syscontentlistid = syscontentlistid;
        }

        /**
         * A value of 1 means the member follows this account, as the class comment says.
         */
        public int getIssubscribe() {
            return issubscribe;
        }

        public void setIssubscribe(int issubscribe) {
            this.issubscribe = issubscribe;
        }
    }
}
