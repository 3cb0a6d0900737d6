package com.drabetro.cloud.entities;

/**
 * Posted on the EventBus when the member's account was cancelled (isCancel) or not.
 */
public class CancelAccountEntity {
    private final boolean cancel;

    public CancelAccountEntity(boolean cancel) {
        this.cancel = cancel;
    }

    public boolean isCancel() {
        return cancel;
    }
}
