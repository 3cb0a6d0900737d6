package com.drabetro.cloud.entities;

import com.calnolor.cj_yun.R;

/**
 * A share target of the share sheet: 1 WeChat, 2 Moments, 3 Weibo, 4 QQ, 5 QQ zone; its icon and
 * name.
 */
public class ShareModuleEntity {
    public int type;
    public int drawableId;
    public int textId;

    public ShareModuleEntity(int type) {
        this.type = type;
        drawableId = R.drawable.icon_share_platform;
        textId = new int[]{R.string.share_wechat, R.string.share_moments, R.string.share_weibo, R.string.share_qq,
                R.string.share_qzone}[type - 1];
    }
}
