package com.drabetro.cloud.cjy.task.learn;

import java.io.Serializable;

/**
 * A unit (workplace) a member can learn for; check marks the member's own.
 */
public class Unit implements Serializable {
    private String id;
    private String name;
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
