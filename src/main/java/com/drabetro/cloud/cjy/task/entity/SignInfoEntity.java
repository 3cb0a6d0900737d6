package com.drabetro.cloud.cjy.task.entity;

import java.io.Serializable;

/**
 * The member's daily sign-in: whether today is signed, the days signed in a row and the points
 * the next sign-in earns.
 */
public class SignInfoEntity implements Serializable {
    private boolean signed;
    private int days;
    private int credits;

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }
}
