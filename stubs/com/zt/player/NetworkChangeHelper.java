/*
 * Stand-in for the player module's network watcher (com.zt.player), which no registry serves: the
 * real one tells its owner when the network changes. The stand-in sees no network changes; it
 * keeps whether it is to listen and its owner's callback. Called members only.
 */
package com.zt.player;

import android.content.Context;

public class NetworkChangeHelper {

    /** Told the network state when it changes (1: no network). */
    public interface Callback {
        void onNetworkChange(int networkState);
    }

    private boolean enableListenNetWork = true;
    private Callback callback;

    public NetworkChangeHelper() {
    }

    public NetworkChangeHelper(Context context, Callback callback) {
        this.callback = callback;
    }

    /** Stops telling the owner. */
    public void onDestroy() {
        callback = null;
    }

    public void setEnableListenNetWork(boolean enableListenNetWork) {
        this.enableListenNetWork = enableListenNetWork;
    }
}
