package com.drabetro.cloud.cjy.task.entity;

import java.io.Serializable;

/**
 * One line of the member's points detail: what earned or spent the points, when, and the points
 * as a signed text ("+1", "-100").
 */
public class TaskRuleEntity implements Serializable {
    private String task_name;
    private String time_format;
    private String operation;

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getTime_format() {
        return time_format;
    }

    public void setTime_format(String time_format) {
        this.time_format = time_format;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }
}
