/*
 * Stand-in for the player module's orientation helper (com.zt.player), which no registry serves:
 * the real one turns the video to full screen as the device turns. The stand-in has no sensor;
 * it keeps whether turning is allowed. Called members only.
 */
package com.zt.player;

public class OrientationHelper {

    private boolean orientationEnable = true;

    public void setOrientationEnable(boolean orientationEnable) {
        this.orientationEnable = orientationEnable;
    }
}
