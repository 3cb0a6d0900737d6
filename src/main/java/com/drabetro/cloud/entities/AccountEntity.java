/*
 * Holds the signed-in member's profile as plain fields, each with a getter and setter, plus a
 * nested EncodeInfo of three signature strings. Both classes implement Serializable, so the object
 * can go through Java serialization. Neither declares a serialVersionUID, so the default one is
 * computed from the class shape, and adding, removing or renaming a field makes earlier serialized
 * copies fail to read back.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.cjy.task.entity.GradeEntity;

import java.io.Serializable;

/**
 * The signed-in member.
 */
public class AccountEntity implements Serializable {
    private String memberid;
    private String nickname;
    private String thumb;
    private String mobile;
    private String truename;
    private String id_card_number;
    /**
     * An int, so it reads 0 until set; nothing here limits which values it may take.
     */
    private int auth;
    private String auth_icon;
    /**
     * Credits are kept as a String, not a number: callers that compare or add them must parse it,
     * and it is null until set.
     */
    private String credits;
    /**
     * GradeEntity comes from another package; default serialization of this object also needs it
     * to be serializable whenever this field is non-null.
     */
    private GradeEntity level;
    private EncodeInfo encodeInfo;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getId_card_number() {
        return id_card_number;
    }

    public void setId_card_number(String id_card_number) {
        this.id_card_number = id_card_number;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public String getAuth_icon() {
        return auth_icon;
    }

    public void setAuth_icon(String auth_icon) {
        this.auth_icon = auth_icon;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public GradeEntity getLevel() {
        return level;
    }

    public void setLevel(GradeEntity level) {
        this.level = level;
    }

    public EncodeInfo getEncodeInfo() {
        return encodeInfo;
    }

    public void setEncodeInfo(EncodeInfo encodeInfo) {
        this.encodeInfo = encodeInfo;
    }

    /**
     * The signature the server gives the member for web pages: a timestamp, a nonce and the sign
     * over them.
     */
    public static class EncodeInfo implements Serializable {
        /**
         * All three parts are Strings stored as given; nothing here checks the sign or recomputes
         * it from the timestamp and nonce.
         */
        private String timestamp;
        private String nonce;
        private String sign;

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getNonce() {
            return nonce;
        }

        public void setNonce(String nonce) {
            this.nonce = nonce;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
