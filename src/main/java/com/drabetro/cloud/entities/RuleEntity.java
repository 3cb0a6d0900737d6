package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A points rule as the member stands with it today: the action's name and its count, the times
 * done today of the times that earn points ("3/10").
 */
public class RuleEntity implements Serializable {
    private String name;
    private String count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
