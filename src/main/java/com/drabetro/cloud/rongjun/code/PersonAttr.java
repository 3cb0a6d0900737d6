package com.drabetro.cloud.rongjun.code;

import java.io.Serializable;

/**
 * One person attribute offered in the attribute picker: its title and whether it is picked.
 */
public class PersonAttr implements Serializable {
    private String title;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
