/*
 * Stand-in for the player module's network watcher (com.zt.player), which no registry serves: the
 * real one tells its owner when the network changes. The stand-in sees no network changes; it
 * keeps whether it is to listen. Called members only.
 */
package com.zt.player;

public class NetworkChangeHelper {

    private boolean enableListenNetWork = true;

    public void setEnableListenNetWork(boolean enableListenNetWork) {
        this.enableListenNetWork = enableListenNetWork;
    }
}
