package com.drabetro.cloud.cjy.task.entity;

import java.io.Serializable;

/**
 * One points task: its category, the credits it gives and how often it has been done of the times it counts.
 */
public class TaskEntity implements Serializable {
    private int cat_id;
    private String credits;
    private int max_times;
    private int completed_times;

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
}
