/*
 * A serializable wrapper whose list may be null; the task center returns early when it is, leaving
 * its task views unchanged.
 */
package com.drabetro.cloud.cjy.task.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The member's points tasks.
 */
public class TaskListEntity implements Serializable {
    private List<TaskEntity> list;

    public List<TaskEntity> getList() {
        return list;
    }

    public void setList(List<TaskEntity> list) {
        this.list = list;
    }
}
