package com.drabetro.cloud.jssdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps what pages hand back through the bridge (such as the e-HuiBan token) under a key, for
 * later reads.
 */
public class JsResultStore {

    private final SharedPreferences prefs;

    private JsResultStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("js_results", Context.MODE_PRIVATE);
    }

    public static JsResultStore getInstance(Context context) {
        return new JsResultStore(context);
    }

    public void save(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String get(String key) {
        return prefs.getString(key, null);
    }
}
