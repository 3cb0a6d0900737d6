package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A member's invitation: the invite code and the link friends register through, or one page of
 * the friends who registered with it.
 */
public class InviteSettingEntity implements Serializable {
    private String code;
    private String url;
    private List<MyInviteEntity> list;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<MyInviteEntity> getList() {
        return list;
    }

    public void setList(List<MyInviteEntity> list) {
        this.list = list;
    }
}
