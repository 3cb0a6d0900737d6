/*
 * Holds one page of the member's system messages as plain beans: the page's Data rows plus
 * current_page and total_page, which let a caller compare the two to know whether more pages
 * exist. Ints default to 0 and the list to null when the answer leaves them out.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the member's system messages, newest first, with the page's number and the count
 * of pages.
 */
public class SysMsgListEntity implements Serializable {
    /**
     * Newest first as the server orders it; null when the answer has no data.
     */
    private List<Data> data;
    private int current_page;
    private int total_page;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    /**
     * One message: its title and text, sent at created (seconds since the epoch).
     */
    public static class Data implements Serializable {
        /**
         * Kept as a string even though it names a message, so compare it with equals, not ==.
         */
        private String id;
        private String title;
        private String content;
        /**
         * Seconds, not milliseconds: multiply by 1000 before building a java.util.Date, e.g.
         * 1700000000 becomes 1700000000000 ms.
         */
        private long created;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreated() {
            return created;
        }

        public void setCreated(long created) {
            this.created = created;
        }
    }
}
