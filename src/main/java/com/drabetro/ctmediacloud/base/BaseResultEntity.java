package com.drabetro.ctmediacloud.base;

/**
 * A whole API answer: whether it succeeded, its message, and its data, whose "common" part is
 * a JSON text of its own (the upload endpoint's answer).
 */
public class BaseResultEntity extends ResultEntity {
    private boolean state;
    private String message;
    private Data data;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String common;

        public String getCommon() {
            return common;
        }

        public void setCommon(String common) {
            this.common = common;
        }
    }
}
