package com.drabetro.cloud.activityapply;

import java.io.Serializable;

/**
 * One activity application of the member: the activity, the form number, the review state
 * (isaudit 0 pending, 1 passed, -1 refused with a reason) and, for an activity with an exchange,
 * the exchange code with whether it is verified (code_status 1) or expired.
 */
public class ActivityApplyItem implements Serializable {
    private String id;
    private String title;
    private String forms_id;
    private String url;
    private int isaudit;
    private int isexchange;
    private int code_status;
    private boolean is_code_expire;
    private String reason;
    private ExchangeInfo exchange_info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getForms_id() {
        return forms_id;
    }

    public void setForms_id(String forms_id) {
        this.forms_id = forms_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsaudit() {
        return isaudit;
    }

    public void setIsaudit(int isaudit) {
        this.isaudit = isaudit;
    }

    public int getIsexchange() {
        return isexchange;
    }

    public void setIsexchange(int isexchange) {
        this.isexchange = isexchange;
    }

    public int getCode_status() {
        return code_status;
    }

    public void setCode_status(int code_status) {
        this.code_status = code_status;
    }

    public boolean is_code_expire() {
        return is_code_expire;
    }

    public void setIs_code_expire(boolean is_code_expire) {
        this.is_code_expire = is_code_expire;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public ExchangeInfo getExchange_info() {
        return exchange_info;
    }

    public void setExchange_info(ExchangeInfo exchange_info) {
        this.exchange_info = exchange_info;
    }

    /**
     * The exchange of an application, shown as a QR code: its code.
     */
    public static class ExchangeInfo implements Serializable {
        private String exchange_code;

        public String getExchange_code() {
            return exchange_code;
        }

        public void setExchange_code(String exchange_code) {
            this.exchange_code = exchange_code;
        }
    }
}
