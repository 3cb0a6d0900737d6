package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The items of a menu's slide (carousel), how it shows them and how many seconds each stays.
 */
public class SlideNewsEntity implements Serializable {
    private List<NewItem> lists;
    private int slidertype;
    private float qtime;

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }

    public int getSlidertype() {
        return slidertype;
    }

    public void setSlidertype(int slidertype) {
        this.slidertype = slidertype;
    }

    public float getQtime() {
        return qtime;
    }

    public void setQtime(float qtime) {
        this.qtime = qtime;
    }
}
