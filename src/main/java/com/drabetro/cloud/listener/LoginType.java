package com.drabetro.cloud.listener;

/**
 * Why the sign-in screen was opened; it comes back in the LoginAccountEntity that the sign-in
 * posts, so each caller can tell its own sign-in apart.
 */
public class LoginType {
    public static final int DEFAULT_TYPE = 0;
    public static final int LOGIN = 1;
    public static final int LOGOUT = 2;
    public static final int ADDCONSULT = 3;
    public static final int ADD_POA_CONSULT = 4;
    public static final int POA_MY_CONSULT = 5;
    public static final int CONTRIBUTE = 6;
    public static final int FEEDBACK = 7;
    public static final int GDY_LOGIN = 8;
    public static final int GOODDETAIL = 9;
    public static final int JSSDK = 10;
    public static final int JSSDK_RELOGIN = 11;
    public static final int MYCOMMENT = 12;
}
