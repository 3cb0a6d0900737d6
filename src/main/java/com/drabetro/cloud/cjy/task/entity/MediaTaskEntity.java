/*
 * Holds one task record of the media user task system as a serializable bean: a task id, the
 * completed count and required count, credits, a version string and further int settings. Each
 * field is read and written through a plain getter and setter, with no checks, so unset ints stay
 * 0 and version stays null until assigned.
 */
package com.drabetro.cloud.cjy.task.entity;

import java.io.Serializable;

/**
 * 媒体用户任务体系
 */
public class MediaTaskEntity implements Serializable {
    private int completed_times; // 完成的次数
    /**
     * The value is passed through unchanged; nothing here ties it to the other counters or checks
     * it against require_value or max.
     */
    private int id;
    private int require_value; // 需要完成的次数
    private int max;
    private int continue_time;
    private int credits; // 积分
    private String version;
    private int point;

    public int getCompleted_times() {
        return completed_times;
    }

    public int getContinue_time() {
        return continue_time;
    }

    public int getCredits() {
        return credits;
    }

    public int getId() {
        return id;
    }

    public int getMax() {
        return max;
    }

    public int getPoint() {
        return point;
    }

    public int getRequire_value() {
        return require_value;
    }

    public String getVersion() {
        return version;
    }

    public void setCompleted_times(int completed_times) {
        this.completed_times = completed_times;
    }

    public void setContinue_time(int continue_time) {
        this.continue_time = continue_time;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setRequire_value(int require_value) {
        this.require_value = require_value;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Builds a one-line debug string from the seven int fields. version is not printed, so two
     * records that differ only in version print the same text.
     */
    @Override
    public String toString() {
        return "MediaTaskEntity{" +
                "id=" + id +
                ", require_value=" + require_value +
                ", max=" + max +
                ", continue_time=" + continue_time +
                ", credits=" + credits +
                ", completed_times=" + completed_times +
                ", point=" + point +
                '}';
    }
}
