package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The member's points account: the credits held, the unit the member learns for and the time
 * spent learning (ms).
 */
public class GoodsDetailEntityData implements Serializable {
    private String credits;
    private String unit_name;
    private Long learning_time;

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public Long getLearning_time() {
        return learning_time;
    }

    public void setLearning_time(Long learning_time) {
        this.learning_time = learning_time;
    }
}
