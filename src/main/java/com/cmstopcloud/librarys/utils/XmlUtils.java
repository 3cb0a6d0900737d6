/*
 * Wraps one private SharedPreferences file, named cms_config, behind a lazily made process-wide
 * instance. Each getter returns the given default for a missing key, and each save applies a
 * one-key edit.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value preferences.
 */
public class XmlUtils {

    /**
     * Made on the first getInstance call and kept for the life of the process.
     */
    private static XmlUtils instance;

    protected final SharedPreferences prefs;

    protected XmlUtils(Context context, String name) {
        // The application context keeps the shared instance from holding on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot each make an instance; the context passed to later calls
     * is ignored.
     */
    public static synchronized XmlUtils getInstance(Context context) {
        if (instance == null) {
            instance = new XmlUtils(context, "cms_config");
        }
        return instance;
    }

    public String getKeyStringValue(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public long getKeyLongValue(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public boolean getKeyBooleanValue(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void saveKey(String key, String value) {
        // apply writes to disk in the background, but the new value is readable from prefs at
        // once.
        prefs.edit().putString(key, value).apply();
    }

    public void saveKey(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void saveKey(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void saveKey(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }
}
