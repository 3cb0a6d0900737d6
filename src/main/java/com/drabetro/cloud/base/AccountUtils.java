package com.drabetro.cloud.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.entities.AccountEntity;

/**
 * The signed-in member, kept in the app's preferences.
 */
public class AccountUtils {

    private static final String PREFS = "account";
    private static final String KEY = "account";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The member, or null when nobody is signed in.
     */
    public static AccountEntity getAccountEntity(Context context) {
        String json = prefs(context).getString(KEY, null);
        return json == null ? null : JSON.parseObject(json, AccountEntity.class);
    }

    public static void setAccountEntity(Context context, AccountEntity entity) {
        prefs(context).edit().putString(KEY, JSON.toJSONString(entity)).apply();
    }

    public static void clearAccount(Context context) {
        prefs(context).edit().remove(KEY).apply();
    }

    /**
     * The member's id, or "0" when nobody is signed in.
     */
    public static String getMemberId(Context context) {
        AccountEntity entity = getAccountEntity(context);
        return entity == null || entity.getMemberid() == null ? "0" : entity.getMemberid();
    }

    public static boolean isLogin(Context context) {
        return !"0".equals(getMemberId(context));
    }
}
