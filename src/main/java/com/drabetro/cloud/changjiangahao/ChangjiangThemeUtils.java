package com.drabetro.cloud.changjiangahao;

import com.drabetro.cloud.base.AppData;

/**
 * Whether the app is drawn in a downloaded theme (chosen on the theme page) rather than the
 * classic style; themed rows then use their dark icons.
 */
public class ChangjiangThemeUtils {

    public static boolean isChangjiangTheme() {
        return AppData.getInstance().getThemeResFiles() != null;
    }
}
