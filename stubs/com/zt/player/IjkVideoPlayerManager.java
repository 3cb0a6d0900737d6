/*
 * Stand-in for the player module's manager of the app's shared video players (com.zt.player, over
 * ijkplayer), which no registry serves. No stand-in player goes full screen, so the manager never
 * has one to close on Back. Called members only.
 */
package com.zt.player;

public class IjkVideoPlayerManager {

    private static IjkVideoPlayerManager instance;

    public static synchronized IjkVideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new IjkVideoPlayerManager();
        }
        return instance;
    }

    /**
     * Leaves a full-screen video on Back and says whether it did; there is none here.
     */
    public boolean onBackKeyPressed() {
        return false;
    }
}
