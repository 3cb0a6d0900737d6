package com.drabetro.cloud.service.drabetro;

import android.content.Context;

/**
 * What a logout clears besides the stored account: the member's session.
 */
public class LogoutHelper {

    public static void onLogout(Context context) {
        CmsSessionHelper.clearSession(context);
    }
}
