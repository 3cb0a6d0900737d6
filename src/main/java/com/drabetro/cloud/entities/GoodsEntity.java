package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A good of the points mall: its name and picture, the points it costs, how many are left,
 * whether a member may exchange it only once (islimit 1) and its type ("1" a thing sent to the
 * member's address, "2" a voucher).
 */
public class GoodsEntity implements Serializable {
    private String goods_id;
    private String name;
    private String thumb_url;
    private int integral;
    private int inventory;
    private int islimit;
    private String type;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public int getIslimit() {
        return islimit;
    }

    public void setIslimit(int islimit) {
        this.islimit = islimit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
