package com.drabetro.cloud.entities;

/**
 * One menu (a home tab or channel).
 */
public class MenuEntity extends BaseMenuEntity {
    private int menuid;
    private String type;
    private boolean haschild;

    public MenuEntity() {
    }

    /**
     * A menu the app adds itself, not one from the server.
     */
    public MenuEntity(int menuid, String name, String type) {
        this.menuid = menuid;
        this.type = type;
        setName(name);
    }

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

    public boolean isHaschild() {
        return haschild;
    }

    public void setHaschild(boolean haschild) {
        this.haschild = haschild;
    }
}
