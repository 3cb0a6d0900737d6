package com.calnolor.video;

import android.util.Log;

/**
 * Debug logging shared by the video, script bridge and push code.
 */
public class Util {

    private static final String TAG = "Util";

    /**
     * Writes one debug line to the log.
     */
    public static void Trace(String msg) {
        Log.d(TAG, msg);
    }
}
