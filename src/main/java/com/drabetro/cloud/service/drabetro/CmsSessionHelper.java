package com.drabetro.cloud.service.drabetro;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * The member's session with the web pages the app opens, which they keep in cookies.
 */
public class CmsSessionHelper {

    /**
     * Ends the session: every cookie the app's web views hold is removed.
     */
    public static void clearSession(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
