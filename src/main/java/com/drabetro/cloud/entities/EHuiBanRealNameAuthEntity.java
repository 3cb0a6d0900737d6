package com.drabetro.cloud.entities;

/**
 * The e-HuiBan answer to a code request or a registration: the account's real-name state.
 */
public class EHuiBanRealNameAuthEntity {

    private int realnameauth;

    public int getRealnameauth() {
        return realnameauth;
    }

    public void setRealnameauth(int realnameauth) {
        this.realnameauth = realnameauth;
    }

    @Override
    public String toString() {
        return "EHuiBanRealNameAuthEntity{realnameauth=" + realnameauth + "}";
    }
}
