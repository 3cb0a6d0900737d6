package com.drabetro.cloud.cjy.task.learn;

import java.io.Serializable;
import java.util.List;

/**
 * The study units a member can join, the member's own one checked.
 */
public class UnitData implements Serializable {
    private List<Unit> list;

    public List<Unit> getList() {
        return list;
    }

    public void setList(List<Unit> list) {
        this.list = list;
    }
}
