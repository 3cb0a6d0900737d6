package com.cmstopcloud.librarys.utils;

import java.util.regex.Pattern;

/**
 * Checks on text typed into forms: emptiness, mainland mobile numbers, resident ID numbers and
 * Chinese names.
 */
public class StringUtils {

    /** A mainland mobile number: 11 digits, starting with 1 and a second digit from 3 to 9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** Two or more Chinese characters, parts of a minority name joined by a middle dot. */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+([\\u00b7\\u2022][\\u4e00-\\u9fa5]+)*$");

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private static final String ID_CHECK_CODES = "10X98765432";

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Whether the text is a mainland mobile number.
     */
    public static boolean isMobileNO(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    /**
     * Whether the text is an 18-character resident ID number: 17 digits and a check character
     * (a digit or X) that matches the ISO 7064 MOD 11-2 sum of the first 17.
     */
    public static boolean isIdentityNumber(String text) {
        if (text == null || text.length() != 18) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            sum += (c - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(text.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }

    /**
     * Whether the text is a Chinese name of 2 to 20 characters.
     */
    public static boolean isName(String text) {
        return text != null && text.length() >= 2 && text.length() <= 20 && NAME.matcher(text).matches();
    }
}
