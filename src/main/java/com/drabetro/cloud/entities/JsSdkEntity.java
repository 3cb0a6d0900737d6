package com.drabetro.cloud.entities;

/**
 * One message between a page and the JS bridge: the method it answers or asks for and its data.
 */
public class JsSdkEntity {
    private String method;
    private Object data;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
