package com.drabetro.cloud.entities;

/**
 * One menu (a home tab or channel).
 */
public class MenuEntity extends BaseMenuEntity {
    private int menuid;
    private String type;

    public int getMenuid() {
        return menuid;
    }

    public void setMenuid(int menuid) {
        this.menuid = menuid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
