package com.drabetro.cloud.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.entities.AccountEntity;

/**
 * The signed-in member, kept in the app's preferences, with the unit the member learns for.
 */
public class AccountUtils {

    private static final String PREFS = "account";
    private static final String KEY = "account";
    private static final String UNIT_KEY = "unit";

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

    /**
     * Signs the member out: the account and its unit are forgotten.
     */
    public static void clearAccount(Context context) {
        prefs(context).edit().remove(KEY).remove(UNIT_KEY).apply();
    }

    /**
     * The name of the unit (workplace) the member learns for, or null before one is known.
     */
    public static String getAccountUnit(Context context) {
        return prefs(context).getString(UNIT_KEY, null);
    }

    public static void setAccountUnit(Context context, String unit) {
        prefs(context).edit().putString(UNIT_KEY, unit).apply();
    }

    /**
     * The url of the member's head, or null when nobody is signed in.
     */
    public static String getAccountThumb(Context context) {
        AccountEntity entity = getAccountEntity(context);
        return entity == null ? null : entity.getThumb();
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
