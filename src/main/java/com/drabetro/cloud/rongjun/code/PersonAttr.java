package com.drabetro.cloud.rongjun.code;

import java.io.Serializable;

/**
 * One person attribute offered in the attribute picker: its title, the value sent for it, whether
 * it needs the enlisted and retirement times (needTime 1) and whether it is picked.
 */
public class PersonAttr implements Serializable {
    private String title;
    private String value;
    private int needTime;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getNeedTime() {
        return needTime;
    }

    public void setNeedTime(int needTime) {
        this.needTime = needTime;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
