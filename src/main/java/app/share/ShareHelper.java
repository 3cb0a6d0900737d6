package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.feedback.FeedBackHomeActivity;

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

    /** Whether a share dialog built here is showing. */
    public static boolean isShareShowing;

    /** The platforms by the codes the share buttons pass. */
    private static final String[] PLATFORMS = {"SinaWeibo", "QQ", "Wechat", "QZone", "WechatMoments"};

    /** What a share dialog tells its page. */
    public interface ShareActionListener {
        void onShareStart();

        void onDismissShare();

        void onToggleMode(boolean trigger);
    }

    /**
     * Offers the entity's share (the share SDK's dialog) and tells the listener it started and
     * that the dialog is gone.
     */
    public static void buildShareDialog(Activity activity, NewsDetailEntity entity, Object image, Object imagePath,
                                        boolean poster, boolean fontSize, boolean nightMode,
                                        ShareActionListener listener) {
        isShareShowing = true;
        if (listener != null) {
            listener.onShareStart();
        }
        showSimpleShareDialog(activity, entity);
        isShareShowing = false;
        if (listener != null) {
            listener.onDismissShare();
        }
    }

    /**
     * Shares the entity straight to a platform: 1 Weibo, 2 QQ, 3 WeChat, 4 QQ zone, 5 Moments.
     */
    public static void shareToPlatform(Activity activity, NewsDetailEntity entity, int platform) {
        OnekeyShare share = new OnekeyShare();
        share.setPlatform(PLATFORMS[platform - 1]);
        share.setTitle(entity.getTitle());
        share.setText(entity.getSummary());
        share.setUrl(entity.getShare_url());
        share.setImageUrl(TextUtils.isEmpty(entity.getShare_image()) ? entity.getThumb() : entity.getShare_image());
        share.show(activity);
    }

    /** Opens the feedback page to report the entity. */
    public static void openFeedback(NewsDetailEntity entity, Context context) {
        Intent intent = new Intent(context, FeedBackHomeActivity.class);
        intent.putExtra("detail", entity);
        context.startActivity(intent);
    }

    /** The share sheet for the entity (its share image, as a poster's is); the listener may be null. */
    public static void showBottomShareDialogSimple(Activity activity, NewsDetailEntity entity, ShareActionListener listener) {
        buildShareDialog(activity, entity, null, null, false, false, false, listener);
    }
}
