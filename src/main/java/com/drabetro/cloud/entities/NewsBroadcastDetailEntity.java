/*
 * Holds a broadcast detail whose only content is a nested Tv pair of title and address strings,
 * each null until set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A news broadcast's detail: its TV page (title and address).
 */
public class NewsBroadcastDetailEntity implements Serializable {
    private Tv tv;

    public Tv getTv() {
        return tv;
    }

    public void setTv(Tv tv) {
        this.tv = tv;
    }

    /**
     * Also Serializable, so a serialized detail carries its Tv along with it.
     */
    public static class Tv implements Serializable {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
