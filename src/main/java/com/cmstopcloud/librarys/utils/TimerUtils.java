package com.cmstopcloud.librarys.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the times the lists show.
 */
public class TimerUtils {

    /**
     * The time in milliseconds as "yyyy-MM-dd HH:mm", or "" for a time never set (0 or less).
     */
    public static String formatFreshDateTime(long millis) {
        if (millis <= 0) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
