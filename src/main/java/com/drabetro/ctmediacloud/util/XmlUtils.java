package com.drabetro.ctmediacloud.util;

import android.content.Context;

/**
 * The API client's own preferences, beside the app's: the same store under another file.
 */
public class XmlUtils extends com.cmstopcloud.librarys.utils.XmlUtils {

    private static XmlUtils instance;

    private XmlUtils(Context context) {
        super(context, "ctmediacloud_config");
    }

    public static synchronized XmlUtils getInstance(Context context) {
        if (instance == null) {
            instance = new XmlUtils(context);
        }
        return instance;
    }
}
