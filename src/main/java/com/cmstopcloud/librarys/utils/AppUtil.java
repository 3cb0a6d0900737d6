package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class AppUtil {

    /**
     * The user agent the system's HTTP stack sends.
     */
    public static String getAppUserAgent() {
        return System.getProperty("http.agent");
    }

    /**
     * The name of the mobile network operator, empty without one.
     */
    public static String getCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getNetworkOperatorName();
    }
}
