/*
 * Shows a live page inside a web fragment, but only after the user is logged in and a token has
 * been fetched for the item's URL. afterViewInit starts checkLoginThenLoad. That either opens the
 * login screen, whose result comes back through the EventBus method afterLogin, or goes straight
 * to fetchGdyToken. A successful fetch appends the token to the item URL and swaps a new
 * PostFragment into the container. The learn timer exists only for items with a positive task_id;
 * it starts once the page loads, and lifecycle callbacks and touches drive it.
 */
package com.drabetro.cloud.activities

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import com.alibaba.fastjson.JSON
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.cjy.task.learn.LearnHelper
import com.drabetro.cloud.entities.LoginAccountEntity
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.NewsDetailEntity
import com.drabetro.cloud.fragments.PostFragment
import com.drabetro.cloud.listener.LoginType
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.utils.ToastUtils
import com.calnolor.cj_yun.R
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.aty_gdy_live.*
import app.share.StatusBarUtils

class GdyLiveLinkActivity : BaseActivity() {
    private var newItem: NewItem? = null
    private var webFragment: PostFragment? = null
    private var learnTimer: LearnHelper? = null
    /**
     * The item URL before any token is appended; it stays null until the first loadWebFragment.
     * fetchGdyToken sends it in preference to newItem.url, so a second fetch after login does not
     * send a URL that already holds a token.
     */
    private var baseUrl: String? = null
    override fun getLayoutId(): Int {
        return R.layout.aty_gdy_live
    }

    override fun initView() {
        titleView.setTitleText(newItem?.title)
        titleView.initLeftButton()
        findViewById<View>(R.id.title_left).setOnClickListener(this)
        titleView.initRightButton()
        val rightTxt = findView(R.id.title_right) as TextView
        rightTxt.visibility = View.VISIBLE
        rightTxt.setOnClickListener(this)
        if (newItem != null) {
            //判断是否是要学习
            if (newItem!!.task_id > 0) {
                learnTimer = LearnHelper()
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (intent != null) {
            newItem = intent.getSerializableExtra("newItem") as NewItem
        }
        StatusBarUtils.applicationTransparencyStatusBar(this@GdyLiveLinkActivity, 0, true)
        // Registers the method named afterLogin for LoginAccountEntity events; onDestroy removes
        // the registration.
        EventBus.getDefault().register(this@GdyLiveLinkActivity, "afterLogin", LoginAccountEntity::class.java)
    }

    override fun afterViewInit() {
        checkLoginThenLoad()
    }

    private fun checkLoginThenLoad() {
        if (!AccountUtils.isLogin(this)) {
            // No token is fetched on this path; loading resumes only when afterLogin receives the
            // login result.
            ActivityUtils.startLoginActivity(this, LoginType.GDY_LOGIN)
        } else {
            fetchGdyToken()
        }
    }

    private fun fetchGdyToken() {
        loadingView.startLoading()
        CTMediaCloudRequest.getInstance().getGdyToken(
            AccountUtils.getMemberId(this),
            baseUrl ?: newItem?.url,
            String::class.java,
            object : CmsSubscriber<String?>(this) {
                override fun onSuccess(data: String?) {
                    // The token is read from the nested path data.token.token; if any level is
                    // missing, token stays null and the failed state is shown.
                    var token: String? = null
                    JSON.parseObject(data)?.getJSONObject("data")?.getJSONObject("token")?.getString("token")
                        ?.let { token = it }
                    if (token == null) {
                        loadingView.showFailed()
                        return
                    }
                    loadingView.stopLoading()
                    loadWebFragment(token)
                    // Timing starts only after a token arrives, so time spent on a failed load is
                    // not counted; it does nothing when the item has no task.
                    learnTimer?.startLearn()
                }

                override fun onFailure(args: String?) {
                    ToastUtils.show(activity, args)
                    loadingView.showFailed()
                }
            })
    }

    private fun loadWebFragment(token: String?) {
        // The live page expects the token appended to its URL
        if (newItem != null) {
            // For example, url "…/live?id=5" with token "abc" becomes "…/live?id=5&token=abc".
            // newItem is changed in place; the URL without a token is kept so each call appends once.
            if (baseUrl == null) baseUrl = newItem!!.url
            val sep = if (baseUrl?.contains('?') == true) "&" else "?"
            newItem!!.url = baseUrl + sep + "token=" + token
        }
        // Each successful fetch builds a new fragment and replaces whatever is in R.id.container,
        // so a repeat fetch never stacks pages.
        webFragment = PostFragment()
        val bundle = Bundle()
        // The entity copies newItem's fields, so its url is the tokenised one set just above.
        val entity = NewsDetailEntity()
        entity.title = newItem?.title
        entity.share_image = newItem?.share_img
        entity.share_url = newItem?.share_url
        entity.content = newItem?.content
        entity.contentid = newItem?.contentid
        entity.summary = newItem?.summary
        entity.url = newItem?.url
        bundle.putSerializable("newItem", newItem)
        bundle.putString("title", newItem?.title)
        bundle.putSerializable("entity", entity)
        webFragment!!.arguments = bundle
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, webFragment!!)
        transaction.commit()
    }

    @Keep
    fun afterLogin(loginEntity: LoginAccountEntity) {
        // A failed login closes the screen, since the page cannot load without a token.
        if (loginEntity.isSuccess) fetchGdyToken() else this@GdyLiveLinkActivity.finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.title_left -> {
                // The left title button walks back through the web view's history first; the
                // activity closes only when there is no history or no fragment yet.
                val notBack = webFragment?.webView?.canGoBack() == true
                if (notBack) {
                    webFragment?.webView?.goBack()
                } else {
                    finishActi(this@GdyLiveLinkActivity, 1)
                }
            }
            R.id.title_right ->
                webFragment?.onTitleRightClick()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this@GdyLiveLinkActivity)
        // The property is copied to a local so the null check holds for the stopLearn call, which
        // needs the item.
        val item = newItem
        if (item != null) {
            learnTimer?.stopLearn(this@GdyLiveLinkActivity, item)
        }
    }

    override fun onPause() {
        super.onPause()
        learnTimer?.pauseLearn()
    }

    override fun onResume() {
        super.onResume()
        learnTimer?.resumeLearn()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN marks a touch, so each gesture counts once; the event is still
            // passed on unchanged.
            learnTimer?.markTouch()
        }
        return super.dispatchTouchEvent(ev)
    }
}
