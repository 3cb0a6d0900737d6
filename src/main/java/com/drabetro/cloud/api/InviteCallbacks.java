package com.drabetro.cloud.api;

import com.drabetro.cloud.entities.InviteSettingEntity;

/**
 * The callbacks of the invitation requests.
 */
public class InviteCallbacks {

    /**
     * Receives one page of invitations, or the reason it could not be had.
     */
    public interface LoadCallback {
        void onSuccess(InviteSettingEntity entity);

        void onFailure(String errorStr);
    }
}
