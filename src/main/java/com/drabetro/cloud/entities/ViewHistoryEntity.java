package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The items the member viewed, the latest first.
 */
public class ViewHistoryEntity implements Serializable {
    private List<NewItem> list;

    public List<NewItem> getList() {
        return list;
    }

    public void setList(List<NewItem> list) {
        this.list = list;
    }
}
