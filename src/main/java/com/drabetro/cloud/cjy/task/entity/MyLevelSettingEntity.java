package com.drabetro.cloud.cjy.task.entity;

import java.io.Serializable;

/**
 * One setting of the grade page; the first one's value is the page's top image.
 */
public class MyLevelSettingEntity implements Serializable {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
