/*
 * Holds the lists a politics page shows as tabs. lists_info keeps the order it was given in, and
 * each entry pairs a list id with a title.
 */
package com.drabetro.cloud.politics.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The lists of a politics page, each shown as a tab.
 */
public class PoliticsListInfo implements Serializable {
    private List<ListsInfo> lists_info;

    public List<ListsInfo> getLists_info() { return lists_info; }
    public void setLists_info(List<ListsInfo> lists_info) { this.lists_info = lists_info; }

    /**
     * One tab: listid identifies its list and title is the tab's label.
     */
    public static class ListsInfo implements Serializable {
        private String listid;
        private String title;

        public String getListid() { return listid; }
        public void setListid(String listid) { this.listid = listid; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
    }
}
