package com.drabetro.cloud.api;

import android.content.Context;

import com.drabetro.cloud.entities.InviteSettingEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * Asks for the friends who registered with a member's invite code, by the channel the invitation
 * went through.
 */
public class InviteRequests {

    private static InviteRequests instance;

    public static synchronized InviteRequests getInstance() {
        if (instance == null) {
            instance = new InviteRequests();
        }
        return instance;
    }

    /**
     * One page of the friends who registered with the invite code through WeChat.
     */
    public void requestWechatList(Context context, String code, int page, int pageSize, InviteCallbacks.LoadCallback callback) {
        requestList(context, code, "wechat", page, pageSize, callback);
    }

    /**
     * One page of the friends who registered with the invite code through Weibo.
     */
    public void requestWeiboList(Context context, String code, int page, int pageSize, InviteCallbacks.LoadCallback callback) {
        requestList(context, code, "weibo", page, pageSize, callback);
    }

    private void requestList(Context context, String code, String channel, int page, int pageSize,
                             final InviteCallbacks.LoadCallback callback) {
        CTMediaCloudRequest.getInstance().requestInviteList(code, channel, page, pageSize, InviteSettingEntity.class,
                new CmsSubscriber<InviteSettingEntity>(context) {
                    @Override
                    public void onSuccess(InviteSettingEntity entity) {
                        callback.onSuccess(entity);
                    }

                    @Override
                    public void onFailure(String error) {
                        callback.onFailure(error);
                    }
                });
    }
}
