/*
 * Holds one screen-bright wake lock, taken on the application context so it does not keep the page
 * alive.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the screen on while a video page is in front.
 */
public class WakeLockManager {

    private final PowerManager.WakeLock wakeLock;

    public WakeLockManager(Context context) {
        PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "cj_yun:video");
        // Without counting, one release undoes any number of acquires.
        wakeLock.setReferenceCounted(false);
    }

    public void acquireWakeLock() {
        wakeLock.acquire();
    }

    public void releaseWakeLock() {
        // Releasing only a held lock makes a second call harmless.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
