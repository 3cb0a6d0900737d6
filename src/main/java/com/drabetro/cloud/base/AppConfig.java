package com.drabetro.cloud.base;

/**
 * Fixed values of the app.
 */
public class AppConfig {

    /**
     * The kinds of statistics sent for a charity item (CTMediaCloudRequest.requestPublicTj);
     * index 0 is a praise.
     */
    public static final String[] TJs = {"praise"};
}
