package com.drabetro.cloud.cjy.task.entity;

import java.io.Serializable;

/**
 * Which parts of the points system the app shows: the daily sign-in card and the task center.
 */
public class TaskInfoEntity implements Serializable {
    private boolean signShow;
    private boolean taskShow;

    public boolean getSignShow() {
        return signShow;
    }

    public void setSignShow(boolean signShow) {
        this.signShow = signShow;
    }

    public boolean getTaskShow() {
        return taskShow;
    }

    public void setTaskShow(boolean taskShow) {
        this.taskShow = taskShow;
    }
}
