package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The items of a menu's slide (carousel).
 */
public class SlideNewsEntity implements Serializable {
    private List<NewItem> lists;

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }
}
