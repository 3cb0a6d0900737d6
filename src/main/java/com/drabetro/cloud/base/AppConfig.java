package com.drabetro.cloud.base;

/**
 * Fixed values of the app.
 */
public class AppConfig {

    /**
     * The kinds of statistics counted for an item (CTMediaCloudRequest.requestPublicTj and
     * requestTjWithSid); index 0 is a like.
     */
    public static final String[] TJs = {"digg"};
}
