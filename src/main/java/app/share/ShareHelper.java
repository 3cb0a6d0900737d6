package app.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * The app's way to the share SDK.
 */
public class ShareHelper {

    /**
     * Whether the member is signed in to one of the share platforms.
     */
    public static boolean isLoggedIn() {
        for (Platform platform : ShareSDK.getPlatformList()) {
            if (platform.isAuthValid()) {
                return true;
            }
        }
        return false;
    }
}
