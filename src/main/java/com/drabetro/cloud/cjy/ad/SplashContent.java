package com.drabetro.cloud.cjy.ad;

import android.view.View;

/**
 * The content of one splash ad (an image or a video), which reports to its AdLoadCallback.
 */
public interface SplashContent {

    View getView();

    /**
     * Loads the content; the callback hears when it is ready or failed.
     */
    void start();

    /**
     * Releases what the content holds, such as its player.
     */
    void destroy();
}
