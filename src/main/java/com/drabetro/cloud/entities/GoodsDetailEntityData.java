package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The member's points account: the credits held, the unit the member learns for and the time
 * spent learning (ms); or, for a good of the points mall, the good and its detail page (HTML).
 */
public class GoodsDetailEntityData implements Serializable {
    private String credits;
    private String unit_name;
    private Long learning_time;
    private GoodsEntity goods_detail;
    private String html;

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

    public GoodsEntity getGoods_detail() {
        return goods_detail;
    }

    public void setGoods_detail(GoodsEntity goods_detail) {
        this.goods_detail = goods_detail;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}
