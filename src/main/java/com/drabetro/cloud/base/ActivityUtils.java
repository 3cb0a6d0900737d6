package com.drabetro.cloud.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.LoginCloudActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.entities.NewItem;

/**
 * Opens the screens that many places lead to: sign-in and an item's page.
 */
public class ActivityUtils {

    public static boolean isLogin(Context context) {
        return AccountUtils.isLogin(context);
    }

    /**
     * Opens the sign-in screen; its result comes back as a LoginAccountEntity on the EventBus,
     * carrying loginType.
     */
    public static void startLoginActivity(Context context, int loginType) {
        Intent intent = new Intent(context, LoginCloudActivity.class);
        intent.putExtra(LoginCloudActivity.LOGIN_TYPE, loginType);
        start(context, intent);
    }

    /**
     * Opens an item: a web page for an item with a url, its detail page otherwise.
     */
    public static void startNewsDetailActivity(Context context, NewItem item) {
        Intent intent;
        if (!TextUtils.isEmpty(item.getUrl())) {
            intent = new Intent(context, LinkActivity.class);
            intent.putExtra("url", item.getUrl());
            intent.putExtra("title", item.getTitle());
        } else {
            intent = new Intent(context, NewsDetailActivity.class);
            intent.putExtra("newItem", item);
        }
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
