package com.drabetro.cloud.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.entities.ThemeStyleEntity;

/**
 * The user's settings kept in the app's preferences: the chosen theme, the careful (large text)
 * version, and whether the important-news list has been opened.
 */
public class SharePreferenceHelper {

    private static final String PREFS = "app_settings";
    private static final String KEY_CURRENT_THEME = "current_theme";
    private static final String KEY_CAREFUL_VERSION = "is_careful_version";
    private static final String KEY_PUSH_LIST_READED = "push_list_readed";
    private static final String KEY_PUSH_LIST_START_DATE = "push_list_start_date";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The chosen server theme, or null for the classic style.
     */
    public static ThemeStyleEntity getCurrentTheme(Context context) {
        String json = prefs(context).getString(KEY_CURRENT_THEME, null);
        return json == null ? null : JSON.parseObject(json, ThemeStyleEntity.class);
    }

    /**
     * Stores the chosen theme; null goes back to the classic style.
     */
    public static void setCurrentTheme(Context context, ThemeStyleEntity theme) {
        if (theme == null) {
            prefs(context).edit().remove(KEY_CURRENT_THEME).apply();
        } else {
            prefs(context).edit().putString(KEY_CURRENT_THEME, JSON.toJSONString(theme)).apply();
        }
    }

    /**
     * Whether the careful version (larger text, simpler rows) is on; off by default.
     */
    public static boolean getIsCarefulVersion(Context context) {
        return prefs(context).getBoolean(KEY_CAREFUL_VERSION, false);
    }

    public static void setIsCarefulVersion(Context context, boolean careful) {
        prefs(context).edit().putBoolean(KEY_CAREFUL_VERSION, careful).apply();
    }

    /**
     * Whether the important-news list has been opened; false until it is.
     */
    public static boolean getPushListReaded(Context context) {
        return prefs(context).getBoolean(KEY_PUSH_LIST_READED, false);
    }

    public static void setPushListReaded(Context context, boolean readed) {
        prefs(context).edit().putBoolean(KEY_PUSH_LIST_READED, readed).apply();
    }

    /**
     * Stores when the important-news list was last opened, in seconds since the epoch.
     */
    public static void setPushListStartDate(Context context, long seconds) {
        prefs(context).edit().putLong(KEY_PUSH_LIST_START_DATE, seconds).apply();
    }
}
