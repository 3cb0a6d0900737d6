/*
 * Holds one set of settings: ten URL strings, two int values and a version string. Each is read
 * and written through a plain getter and setter that stores or returns the value as given, with no
 * checks and no derived values. Because it implements Serializable, an instance can be written out
 * and read back whole with Java serialization.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field changes that value, and data serialized by the earlier shape will no longer
 * read back.
 */
public class PersonalConfigEntity implements Serializable {

    private String url_collect_post;
    private String url_relpy;
    private String url_comment_post;
    private String url_digg;
    private String url_follow;
    private String url_fans;
    private String url_host_react;
    private String url_host_vue;
    private String url_dynamic;
    private String url_audit;
    /**
     * Both int fields default to 0 until their setters are called. A reader cannot tell "never
     * set" from an explicit 0.
     */
    private int is;
    private int num;
    private String version;


    public String getUrl_dynamic() {
        return url_dynamic;
    }

    /**
     * The setters accept null, and the getters then return null, so callers must handle a missing
     * URL themselves.
     */
    public void setUrl_dynamic(String url_dynamic) {
        this.url_dynamic = url_dynamic;
    }


    public String getUrl_host_react() {
        return url_host_react;
    }

    public void setUrl_host_react(String url_host_react) {
        this.url_host_react = url_host_react;
    }

    public String getUrl_host_vue() {
        return url_host_vue;
    }

    public void setUrl_host_vue(String url_host_vue) {
        this.url_host_vue = url_host_vue;
    }

    public int getIs() {
        return is;
    }

    public void setIs(int is) {
        this.is = is;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getUrl_collect_post() {
        return url_collect_post;
    }

    public void setUrl_collect_post(String url_collect_post) {
        this.url_collect_post = url_collect_post;
    }


    public String getUrl_relpy() {
        return url_relpy;
    }

    public void setUrl_relpy(String url_relpy) {
        this.url_relpy = url_relpy;
    }

    public String getUrl_comment_post() {
        return url_comment_post;
    }

    public void setUrl_comment_post(String url_comment_post) {
        this.url_comment_post = url_comment_post;
    }

    public String getUrl_digg() {
        return url_digg;
    }

    public void setUrl_digg(String url_digg) {
        this.url_digg = url_digg;
    }

    public String getUrl_follow() {
        return url_follow;
    }

    public void setUrl_follow(String url_follow) {
        this.url_follow = url_follow;
    }

    public String getUrl_fans() {
        return url_fans;
    }

    public void setUrl_fans(String url_fans) {
        this.url_fans = url_fans;
    }

    public String getUrl_audit() {
        return url_audit;
    }

    public void setUrl_audit(String url_audit) {
        this.url_audit = url_audit;
    }


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
