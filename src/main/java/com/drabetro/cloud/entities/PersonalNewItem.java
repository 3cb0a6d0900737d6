package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * One entry of a member's personalised page: the news item it shows.
 */
public class PersonalNewItem implements Serializable {
    private NewItem newItem;

    public NewItem getNewItem() {
        return newItem;
    }

    public void setNewItem(NewItem newItem) {
        this.newItem = newItem;
    }
}
