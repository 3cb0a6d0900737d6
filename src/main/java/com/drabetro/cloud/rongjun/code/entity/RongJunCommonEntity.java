package com.drabetro.cloud.rongjun.code.entity;

/**
 * The member's application for the RongJun code: its state (none when not applied, 0 pending
 * review, 1 approved, 2 refused) and the reason of a refusal.
 */
public class RongJunCommonEntity {
    private Integer state;
    private String reason;

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
