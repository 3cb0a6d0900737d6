package com.drabetro.cloud.adapters;

import android.content.Context;

import com.drabetro.cloud.entities.MyInviteEntity;

import java.util.List;

/**
 * The rows of the friends who registered through a Weibo invitation: the friend's name, and when
 * the friend registered if showTime is true.
 */
public class WeiboInviteAdapter extends WechatInviteAdapter {

    public WeiboInviteAdapter(Context context, List<MyInviteEntity> list, boolean showTime) {
        super(context, list);
        this.showTime = showTime;
    }
}
