package app.share;

import android.content.Context;
import android.text.TextUtils;

import com.drabetro.cloud.entities.NewsDetailEntity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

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

    /**
     * Shows the share SDK's dialog for the entity: its title, summary, share link and share image
     * (its thumb when it has none).
     */
    public static void showSimpleShareDialog(Context context, NewsDetailEntity entity) {
        OnekeyShare share = new OnekeyShare();
        share.setTitle(entity.getTitle());
        share.setText(entity.getSummary());
        share.setUrl(entity.getShare_url());
        share.setImageUrl(TextUtils.isEmpty(entity.getShare_image()) ? entity.getThumb() : entity.getShare_image());
        share.show(context);
    }
}
