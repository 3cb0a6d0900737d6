package com.drabetro.cloud.base;

import android.content.Context;
import android.graphics.Color;

import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.entities.StartBottomPic;

import java.util.HashSet;
import java.util.List;

/**
 * The app's look and settings as the start config gives them; before any config is kept every
 * flag is off.
 */
public class TemplateManager {

    static SplashStartEntity.Config config(Context context) {
        SplashStartEntity.Config config = AppData.getInstance().getSplashStartEntity(context).getConfig();
        return config == null ? new SplashStartEntity.Config() : config;
    }

    static SplashStartEntity.Display.Style style(Context context) {
        SplashStartEntity.Display display = AppData.getInstance().getSplashStartEntity(context).getDisplay();
        return display == null || display.getStyle() == null ? new SplashStartEntity.Display.Style() : display.getStyle();
    }

    /**
     * True on days the whole app is shown in shades of grey.
     */
    public static boolean isGreyTheme(Context context) {
        return style(context).getGrey() == 1;
    }

    public static boolean isRedTheme(Context context) {
        return style(context).getRed() == 1;
    }

    /**
     * True when the charity home uses the red theme.
     */
    public static boolean isGYRedTheme(Context context) {
        return style(context).getGy_red() == 1;
    }

    /**
     * True when the home keeps the classic bottom bar.
     */
    public static boolean isClassicBottomEnable(Context context) {
        return style(context).getClassic_bottom() == 1;
    }

    public static boolean isHeaderBgWhite(Context context) {
        return style(context).getHeader_white() == 1;
    }

    /**
     * True when the meal card (pay code) takes the scan button's place.
     */
    public static boolean isMealCardOpen(Context context) {
        return config(context).getMeal_card() == 1;
    }

    /**
     * The start and end colours of the theme's gradients; the theme colour for both when the
     * config gives no pair.
     */
    public static int[] getGradientThemeColor(Context context) {
        SplashStartEntity.Display.Theme theme = style(context).getTheme();
        List<String> gradient = theme == null ? null : theme.getGradient();
        if (gradient == null || gradient.size() < 2) {
            int color = ActivityUtils.getThemeColor(context);
            return new int[]{color, color};
        }
        return new int[]{Color.parseColor(gradient.get(0)), Color.parseColor(gradient.get(1))};
    }

    /**
     * The picture behind the classic theme's header, or null.
     */
    public static String getClassicThemeHead(Context context) {
        return style(context).getClassic_head();
    }

    /**
     * The picture at the bottom of the Me page, or null.
     */
    public static StartBottomPic getStartBottomPic(Context context) {
        return config(context).getBottom_pic();
    }

    /**
     * The names of the share platforms offered: "WeixiSession", "WeixiTimeline", "SinaWeibo", "QQ".
     */
    public static HashSet<String> getShareConfigName(Context context) {
        List<String> share = config(context).getShare();
        return share == null ? new HashSet<String>() : new HashSet<>(share);
    }

    /**
     * The version of the API the uploads use.
     */
    public static int getApiVersion(Context context) {
        return config(context).getApi_version();
    }

    /**
     * The base of the app's web pages.
     */
    public static String getWapUrl(Context context) {
        return config(context).getWap_url();
    }
}
