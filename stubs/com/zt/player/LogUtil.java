/*
 * Stand-in for the player module's log helper (com.zt.player), which no registry serves: it
 * writes to logcat. Called members only.
 */
package com.zt.player;

import android.util.Log;

public class LogUtil {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
