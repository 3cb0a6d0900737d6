package com.drabetro.cloud.gongyi.entities;

import java.io.Serializable;

/**
 * The charity accounts (subscriptions) as the server gives them.
 */
public class SubscriptionsEntity implements Serializable {

    /**
     * One charity account: its cover, verified flag ("1"), name, content list and whether the
     * member follows it (issubscribe 1).
     */
    public static class Subscription implements Serializable {
        private String thumb;
        private String isv;
        private String title;
        private String syscontentlistid;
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

        public String getSyscontentlistid() {
            return syscontentlistid;
        }

        public void setSyscontentlistid(String syscontentlistid) {
            this.syscontentlistid = syscontentlistid;
        }

        public int getIssubscribe() {
            return issubscribe;
        }

        public void setIssubscribe(int issubscribe) {
            this.issubscribe = issubscribe;
        }
    }
}
