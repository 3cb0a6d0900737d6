package app.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.SocialLoginEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.CmsListSubscriber;

import java.util.HashMap;
import java.util.List;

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

    /**
     * Asks which comments of the topic the signed-in member liked and posts the map (comment id
     * to true) to the handler as message 101; signed out, the map is empty.
     */
    public static void loadLikeStates(Context context, int appId, String topicId, String contentId,
                                      final Handler handler) {
        if (!AccountUtils.isLogin(context)) {
            handler.sendMessage(Message.obtain(handler, 101, new HashMap<Long, Boolean>()));
            return;
        }
        CTMediaCloudRequest.getInstance().requestCommentLikes(AccountUtils.getMemberId(context), topicId, Long.class,
                new CmsListSubscriber<Long>(context) {
                    @Override
                    public void onSuccess(List<Long> data) {
                        HashMap<Long, Boolean> states = new HashMap<>();
                        for (Long id : data) {
                            states.put(id, true);
                        }
                        handler.sendMessage(Message.obtain(handler, 101, states));
                    }

                    @Override
                    public void onFailure(String error) {
                        handler.sendMessage(Message.obtain(handler, 101, new HashMap<Long, Boolean>()));
                    }
                });
    }
}
