/*
 * Carries a user's profile data as a serializable record. Most fields are public and read or
 * written directly, the grade level is a nested GradeEntity, and only auth and auth_icon sit
 * behind getters and setters.
 */
package com.drabetro.cloud.comment.entity;

import com.drabetro.cloud.cjy.task.entity.GradeEntity;

import java.io.Serializable;

/**
 * 用户信息
 *
 */
public class Passport implements Serializable {

    /** 
     * serialVersionUID 
     */
    private static final long serialVersionUID = -8568507685464473517L;
    /**
     * These public fields have no accessors; an unset String or level stays null, and ints and
     * booleans keep 0 or false.
     */
    public String id, passport_id,nickname,profile_url,img_url,isv_refer_id,from;
    public int platform_id,followers_count;
    public boolean expired,grant,is_shared,is_official;
    public long user_id;
    public GradeEntity  level; /** 等级 */
    private int auth;
    private String auth_icon;
    public int getAuth() {
        return auth;
    }
    public String getAuth_icon() {
        return auth_icon;
    }
    public void setAuth(int auth) {
        this.auth = auth;
    }
    public void setAuth_icon(String auth_icon) {
        this.auth_icon = auth_icon;
    }

}
