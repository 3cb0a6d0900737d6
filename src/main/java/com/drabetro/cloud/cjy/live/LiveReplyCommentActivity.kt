/*
 * Lets the user post a reply to a live-stream comment, reusing the layout and input handling of
 * `ReplyCommentActivity`. `initData` stores the live id, the replied comment id, the nickname and
 * the share site id from the intent. `afterViewInit` later uses the nickname to build the input
 * hint. `submitComment` checks the text and sends it with those ids through `addLiveComment`. On
 * success it returns `RESULT_OK` with `isState` set to true, requests the `SYS_COMMENT` integral,
 * posts `EBLiveCommentEntity(true)` on the EventBus and closes. The remaining overrides add NBS
 * agent calls around the base lifecycle.
 */
package com.drabetro.cloud.cjy.live

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.LinearLayout

import com.drabetro.cloud.activities.ReplyCommentActivity
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.cjy.live.entity.EBLiveCommentEntity
import com.drabetro.cloud.entities.ReplySensitive
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber
import com.cmstopcloud.librarys.utils.AnimationUtil
import com.cmstopcloud.librarys.utils.StringUtils
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.calnolor.cj_yun.R

import de.greenrobot.event.EventBus

import app.share.ErrorLogger

@NBSInstrumented
class LiveReplyCommentActivity: ReplyCommentActivity() {

    /**
     * These stay null when the intent or an extra is missing, and they are passed as they are to
     * the request.
     */
    private var liveId: String? = null
    private var replyNick: String? = null
    private var shareSiteId: String? = null

    private var replyId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun afterViewInit() {
        super.afterViewInit()
        // The hint is set only when a nickname exists and the field is still empty after the base
        // class's setup.
        if (!TextUtils.isEmpty(replyNick) && TextUtils.isEmpty(commentEdit.text)) {
            commentEdit.hint = getString(R.string.reply) + replyNick
        }
    }

    override fun finishActi(acti: Activity, animation: Int) {
        // A value of -1 means close with no transition set; any other value goes to
        // `AnimationUtil` before `finish`.
        if (animation != -1) {
            AnimationUtil.setActivityAnimation(this, animation)
        }
        finish()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        if (intent != null) {
            liveId = intent.getStringExtra("liveid")
            replyId = intent.getStringExtra("rid")
            replyNick = intent.getStringExtra("reply_nick")
            shareSiteId = intent.getStringExtra("shareSiteId")
        }
    }

    override fun initView() {
        super.initView()
        // Clearing the root background lets the screen behind show through around the input.
        findViewById<LinearLayout>(R.id.reply_comment_bg).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun submitComment() {
        val content = commentEdit.text.toString()
        // Empty text is checked first, then length: 801 characters gives the length error and 800
        // is sent; `length` counts UTF-16 units.
        if (StringUtils.isEmpty(content)) {
            showToast(R.string.comment_null_error)
        } else if (content.length > 800) {
            showToast(R.string.comment_length_error)
        } else {
            // The dialog is shown only if it is not already up, so a repeated tap does not show it
            // twice.
            if (!loadingDialog.isShowing)
                loadingDialog.show()
            // The arguments go in this order: live id, member id, replied comment id, share site
            // id, text, then the response type.
            CTMediaCloudRequest.getInstance().addLiveComment(
                    liveId,
                    AccountUtils.getMemberId(this),
                    replyId,
                    shareSiteId,
                    content,
                    ReplySensitive::class.java,
                    object : ErrorInfoSubscriber<ReplySensitive>(this) {
                        override fun onFailure(e: Throwable?) {
                            // The loading dialog is dismissed on both failure and success, and the
                            // error goes to `ErrorLogger`.
                            loadingDialog.dismiss()
                            ErrorLogger.handleError(activity, e)
                        }

                        override fun onSuccess(sensitive: ReplySensitive?) {
                            loadingDialog.dismiss()
                            // A result flagged as sensitive still counts as posted; the user gets
                            // a warning and the success steps go on.
                            if (sensitive != null && sensitive.hasSensitive == 1) {
                                this@LiveReplyCommentActivity.showToast(R.string.commit_reply_success_but_sensitive_words)
                            }
                            val intent = Intent()
                            // The result is set before `finish`, so the caller gets `isState` as
                            // true.
                            intent.putExtra("isState", true)
                            setResult(RESULT_OK, intent)
                            ActivityUtils.getIntegarl(activity, "SYS_COMMENT")
                            // Other parts of the app that listen for `EBLiveCommentEntity` are
                            // told that a comment was posted.
                            EventBus.getDefault().post(EBLiveCommentEntity(true))
                            finish()
                        }
                    }
            )
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
