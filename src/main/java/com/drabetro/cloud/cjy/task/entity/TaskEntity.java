package com.drabetro.cloud.cjy.task.entity;

import java.io.Serializable;

/**
 * One points task: its category, name and icon, the credits and growth it gives and how often it
 * has been done of the times it counts.
 */
public class TaskEntity implements Serializable {
    private int cat_id;
    private String credits;
    private int max_times;
    private int completed_times;
    private String name;
    private String icon;
    private String growth;

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public int getMax_times() {
        return max_times;
    }

    public void setMax_times(int max_times) {
        this.max_times = max_times;
    }

    public int getCompleted_times() {
        return completed_times;
    }

    public void setCompleted_times(int completed_times) {
        this.completed_times = completed_times;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGrowth() {
        return growth;
    }

    public void setGrowth(String growth) {
        this.growth = growth;
    }

    /**
     * Whether the task has been done as many times as it counts.
     */
    public boolean isAccomplished() {
        return completed_times >= max_times;
    }
}
