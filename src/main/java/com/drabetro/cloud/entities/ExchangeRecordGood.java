package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * One exchange in the points mall: the member who made it and the good exchanged.
 */
public class ExchangeRecordGood implements Serializable {
    private String member_name;
    private String goods_name;

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }
}
