package com.drabetro.cloud.rongjun.code;

/**
 * The member's RongJun code: name, number and the url of its QR code image.
 */
public class RongJunCodeEntity {
    private String name;
    private String number;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
