/*
 * Gives two static entry points: one builds a share entity for an invite-registration link and
 * shows the simple share dialog, and the other starts InviteActivity directly.
 */
package app.invite

import android.content.Context
import android.content.Intent

import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.TemplateManager
import com.drabetro.cloud.entities.NewsDetailEntity
import com.drabetro.cloud.invite.InviteActivity
import com.drabetro.cloud.listener.LoginType
import com.calnolor.cj_yun.R

import app.share.ShareHelper

/**
 * InviteLauncher
 * 封装邀请注册分享与邀请页跳转入口
 */
class InviteLauncher {
    /**
     * Companion members let callers use InviteLauncher.startInvite(context) without creating an
     * instance.
     */
    companion object {
        /**
         * 分享邀请注册链接
         * 非登录状态先跳登录；登录后把会员 ID 拼接到分享页 URL 的 memberId
         */
        fun startInvite(context: Context) {
            // When logged out, only the login screen starts and no dialog is shown, so the caller
            // must invoke again after login.
            if (!AccountUtils.isLogin(context)) {
                ActivityUtils.startLoginActivity(context, LoginType.LOGIN)
                return
            }
            val entity = NewsDetailEntity().apply {
                appId = 10016
                setTitle(context.resources.getString(R.string.invite_register))
                // The share URL is the wap base URL plus /credit/invite, with the member ID
                // appended as the memberId query value without encoding.
                setShare_url(TemplateManager.getWapUrl(context) + "/credit/invite?memberId=" + AccountUtils.getMemberId(context))
            }
            ShareHelper.showSimpleShareDialog(context, entity)
        }

        /**
         * 打开邀请页
         */
        fun openInviteActivity(context: Context) {
            val intent = Intent(context, InviteActivity::class.java)
            context.startActivity(intent)
        }
    }
}
