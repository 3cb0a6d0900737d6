package app.share;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colors the status bar and picks dark or light icons on it, either above the content or with
 * the content drawn behind it (immersive).
 */
public class StatusBarUtils {

    /**
     * The status bar's height in pixels, 0 when the system does not say.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Colors the status bar, with the content laid out below it. Dark icons suit a light color.
     */
    public static void setStatusBarColor(Activity activity, int color, boolean darkIcons) {
        colorStatusBar(activity.getWindow(), color, false, darkIcons);
    }

    /**
     * Draws the content behind a status bar of the color (0 for transparent). The views that
     * declare fitsSystemWindows keep room for the bar.
     */
    public static void setStatusBar(Activity activity, int color, boolean darkIcons) {
        colorStatusBar(activity.getWindow(), color, true, darkIcons);
    }

    /**
     * The same as {@link #setStatusBar}.
     */
    public static void setStatusBarStyle(Activity activity, int color, boolean darkIcons) {
        setStatusBar(activity, color, darkIcons);
    }

    /**
     * The same as {@link #setStatusBar}.
     */
    public static void applicationTransparencyStatusBar(Activity activity, int color, boolean darkIcons) {
        setStatusBar(activity, color, darkIcons);
    }

    /**
     * Like {@link #setStatusBar}, and sets whether the screen's root view keeps room for the bar
     * (fitsSystemWindows) or starts at the top of the screen.
     */
    public static void setImmersiveStatusBar(Activity activity, int color, boolean darkIcons, boolean fitsSystemWindows) {
        setStatusBar(activity, color, darkIcons);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content == null ? null : content.getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(fitsSystemWindows);
            root.requestApplyInsets();
        }
    }

    private static void colorStatusBar(Window window, int color, boolean behindStatusBar, boolean darkIcons) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        flags = behindStatusBar ? flags | layoutFlags : flags & ~layoutFlags;
        // Dark icons exist from Android 6; before it the icons stay light.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
