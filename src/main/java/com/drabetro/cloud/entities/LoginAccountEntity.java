package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Posted on the EventBus when a sign-in ends: whether it succeeded, and the LoginType it was
 * opened for.
 */
public class LoginAccountEntity implements Serializable {
    public boolean isSuccess;
    public int loginType;

    public LoginAccountEntity(boolean isSuccess, int loginType) {
        this.isSuccess = isSuccess;
        this.loginType = loginType;
    }

    public LoginAccountEntity(int loginType, boolean isSuccess) {
        this(isSuccess, loginType);
    }
}
