/*
 * Carries account actions between a web page and the app, and reports each result back as JSON.
 * Every public method builds a JsSdkEntity whose method string names the page callback. It
 * serializes the entity with FastJsonTools and posts it to the handler given at construction.
 * login either answers at once from the stored account, or registers this object with EventBus and
 * opens the login screen; afterLogin then receives the LoginAccountEntity, replies and
 * unregisters. logout calls the server first and clears local state and replies only in the
 * success callback.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.BaseMemberEntity;
import com.drabetro.cloud.entities.JsSdkAccountEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkLikeEntity;
import com.drabetro.cloud.entities.LikeInfoTransferEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.service.drabetro.LogoutHelper;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.FastJsonTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AccountJsHandler {
    /**
     * Used for account lookups, saved like data and starting the login screen.
     */
    private Activity activity;
    /**
     * Receives every serialized reply this class produces.
     */
    private Handler handler;

    public AccountJsHandler(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Replies "loginBack" with null data, which is how the page learns that a login did not
     * succeed.
     */
    private void sendLoginFailed() {
        JsSdkEntity jsSdkEntity = new JsSdkEntity();
        jsSdkEntity.setMethod("loginBack");
        jsSdkEntity.setData(null);
        try {
            String json = FastJsonTools.createJsonString(jsSdkEntity);
            Message msg = handler.obtainMessage();
            // All replies in these handlers use what = 200, so the receiver can tell them apart
            // only by the method name inside the JSON.
            msg.what = 200;
            msg.obj = json;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached through the EventBus registration made in login. On success, JSSDK_RELOGIN replies
     * "reLogin" and JSSDK replies "userLogin"; a successful event of any other login type sends
     * nothing. A failed event sends "loginBack".
     */
    public void afterLogin(LoginAccountEntity successEntity) {
        if (successEntity.isSuccess) {
            if (successEntity.loginType == LoginType.JSSDK_RELOGIN) {
                sendAccountState("reLogin");
            } else if (successEntity.loginType == LoginType.JSSDK) {
                sendAccountState("userLogin");
            }
        } else {
            sendLoginFailed();
        }
        // Unregistering after one event means each later login call that opens the login screen
        // registers again, and login events from other flows do not reach this object.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets isdigg on the entries passed in, so the caller's objects are changed, by checking the
     * saved like list with contains (equals). For example, entries A and B with only B saved give
     * A 0 and B 1.
     */
    public void sendLikeInfo(ArrayList<JsSdkLikeEntity> likeEntities) {
        JsSdkEntity sdkEntity = new JsSdkEntity();
        sdkEntity.setMethod("getLikeInfo");
        LikeInfoTransferEntity transferEntity = new LikeInfoTransferEntity();
        List<JsSdkLikeEntity> saveLikeEntities = AppData.getInstance().getGYLikeInfo(activity);
        for (JsSdkLikeEntity entity : likeEntities) {
            entity.setIsdigg(saveLikeEntities.contains(entity) ? 1 : 0);
        }
        transferEntity.setData(likeEntities);
        sdkEntity.setData(transferEntity);
        try {
            String json = FastJsonTools.createJsonString(sdkEntity);
            Message msg = handler.obtainMessage();
            msg.what = 200;
            msg.obj = json;
            handler.sendMessage(msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a stored account, replies state true plus avatar, id, nickname and phone. Without one,
     * the state is true only for "logout", because logout calls this right after clearing the
     * account. method must be non-null when no account is stored, since equals is called on it.
     */
    public void sendAccountState(String method) {
        JsSdkEntity jsSdkEntity = new JsSdkEntity();
        jsSdkEntity.setMethod(method);
        AccountEntity accountEntity = AccountUtils.getAccountEntity(activity);
        JsSdkAccountEntity entity = new JsSdkAccountEntity();
        if (accountEntity != null) {
            entity.setState(true);
            JsSdkAccountEntity.JSAccount jsAccount = new JsSdkAccountEntity.JSAccount();
            jsAccount.setAvatar(accountEntity.getThumb());
            jsAccount.setId(accountEntity.getMemberid());
            jsAccount.setNickname(accountEntity.getNickname());
            jsAccount.setPhone(accountEntity.getMobile());
            entity.setData(jsAccount);
        } else {
            if (method.equals("logout")) {
                entity.setState(true);
            } else {
                entity.setState(false);
            }
        }
        jsSdkEntity.setData(entity);
        try {
            String json = FastJsonTools.createJsonString(jsSdkEntity);
            Message msg = handler.obtainMessage();
            msg.what = 200;
            msg.obj = json;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * State is true only when both the account and its encode info exist; then member id,
     * timestamp, nonce and signature are sent. Otherwise state false is sent with no data.
     */
    public void sendAccountSignInfo(String method) {
        JsSdkEntity jsSdkEntity = new JsSdkEntity();
        jsSdkEntity.setMethod(method);
        AccountEntity accountEntity = AccountUtils.getAccountEntity(activity);
        JsSdkAccountEntity entity = new JsSdkAccountEntity();
        if (accountEntity != null && accountEntity.getEncodeInfo() != null) {
            entity.setState(true);
            JsSdkAccountEntity.JSAccount jsAccount = new JsSdkAccountEntity.JSAccount();
            jsAccount.setUserid(accountEntity.getMemberid());
            jsAccount.setTimestamp(accountEntity.getEncodeInfo().getTimestamp());
            jsAccount.setNonce(accountEntity.getEncodeInfo().getNonce());
            jsAccount.setSignature(accountEntity.getEncodeInfo().getSign());
            entity.setData(jsAccount);
        } else {
            entity.setState(false);
        }
        jsSdkEntity.setData(entity);
        try {
            String json = FastJsonTools.createJsonString(jsSdkEntity);
            Message msg = handler.obtainMessage();
            msg.what = 200;
            msg.obj = json;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same payload as any account state reply, under the callback name "userGetInfo".
     */
    public void requestUserInfo() {
        sendAccountState("userGetInfo");
    }

    /**
     * A stored account without reLogin answers "userLogin" immediately and shows no screen.
     * Otherwise the login type passed on here is the one afterLogin later matches.
     */
    public void login(boolean reLogin) {
        AccountEntity accountEntity = AccountUtils.getAccountEntity(activity);
        if (accountEntity != null && !reLogin) {
            sendAccountState("userLogin");
        } else {
            // The guard avoids a second registration when login runs again before afterLogin has
            // fired.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
            }
            ActivityUtils.startLoginActivity(activity, reLogin ? LoginType.JSSDK_RELOGIN : LoginType.JSSDK);
        }
    }

    public void logout() {
        // When nobody is logged in the method returns and the page gets no reply.
        if (!AccountUtils.isLogin(activity)) {
            return;
        }
        CTMediaCloudRequest.getInstance().loginOut(AccountUtils.getMemberId(activity), BaseMemberEntity.class, new CmsSubscriber<BaseMemberEntity>(activity) {
            @Override
            public void onSuccess(BaseMemberEntity entity) {
                // Order matters: logout hooks run, share platform accounts with valid auth are
                // removed, and the stored account is cleared. Only then is "logout" sent, so
                // sendAccountState finds no account and takes its logout branch.
                LogoutHelper.onLogout(activity);
                //注销分享账号
                try {
                    for (Platform plat : ShareSDK.getPlatformList()) {
                        if (plat.isAuthValid()) {
                            plat.removeAccount(true);
                        }
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                AccountUtils.clearAccount(activity);
                sendAccountState("logout");
            }

            // A server failure sends nothing to the page.
            @Override
            public void onFailure(String msg) {

            }
        });
    }
}
