package app.share;

import android.content.Context;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.SocialLoginEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;

import lib.cloud.app.callback.RequestCallback;

/**
 * The member as comments show it (name and head), kept with the stored account.
 */
public class CommentUtils {

    /**
     * Reloads the signed-in member's account from the server into the stored account, then tells
     * the callback; signed out, it does nothing.
     */
    public static void refresh(final Context context, final RequestCallback callback) {
        if (!AccountUtils.isLogin(context)) {
            return;
        }
        CTMediaCloudRequest.getInstance().getMember(AccountUtils.getMemberId(context), SocialLoginEntity.class,
                new CmsBackgroundSubscriber<SocialLoginEntity>(context) {
                    @Override
                    public void onSuccess(SocialLoginEntity data) {
                        if (data != null && data.getInfo() != null && AccountUtils.isLogin(context)) {
                            AccountUtils.setAccountEntity(context, data.getInfo());
                        }
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(String error) {
                        callback.onFailure(error);
                    }
                });
    }
}
