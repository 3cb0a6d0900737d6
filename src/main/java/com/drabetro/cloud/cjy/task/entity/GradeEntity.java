/*
 * A plain serializable bean with one getter and setter pair per field. GradeView reads it for the
 * next level and hides that step when it is null or its name is empty.
 */
package com.drabetro.cloud.cjy.task.entity;

import java.io.Serializable;

/**
 * One member grade (level): its name, badge and description, and the growth it takes.
 */
public class GradeEntity implements Serializable {
    private String name;
    private String icon_url;
    private String desc;
    /**
     * An int, so a missing value reads as 0.
     */
    private int growth;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getGrowth() {
        return growth;
    }

    public void setGrowth(int growth) {
        this.growth = growth;
    }
}
