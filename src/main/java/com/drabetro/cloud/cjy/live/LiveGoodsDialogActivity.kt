/*
 * Hosts the live goods fragment inside the same layout that the chat dialog screen uses. It takes
 * `newItem` and `title` from the intent and closes early when `contentid` is blank. Otherwise it
 * hands both values, under the intent's keys, to the fragment through a Bundle. The fragment then
 * replaces whatever is in the container. Every lifecycle callback is bracketed by NBS agent calls,
 * and closing the screen sets exit animation 7.
 */
package com.drabetro.cloud.cjy.live

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.cjy.live.fragment.LiveShoppingVerticalGoodsFragment
import com.drabetro.cloud.entities.NewItem
import com.cmstopcloud.librarys.utils.AnimationUtil
import com.mobile.auth.R
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine

@NBSInstrumented
class LiveGoodsDialogActivity: BaseActivity() {
    private var newItem: NewItem? = null
    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing begins ahead of `super.onCreate`, and the create phase is marked finished only
        // after it.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onClick(v: View?) {
        // Only the agent's click enter and exit hooks run; no view click changes anything here.
        NBSActionInstrumentation.onClickEventEnter(v, this)
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun getLayoutId() = com.calnolor.cj_yun.R.layout.live_shopping_vertical_chat_activity

    override fun initData(savedInstanceState: Bundle?) {
        newItem = intent?.getSerializableExtra("newItem") as? NewItem
        title = intent?.getStringExtra("title")
        // Both a blank id and a null item, such as an absent extra or a failed `as?` cast, trigger
        // `finishActi` with animation code 1.
        if (TextUtils.isEmpty(newItem?.contentid)) finishActi(this, 1)
    }

    override fun initView() {
    }

    override fun afterViewInit() {
        val fragment = LiveShoppingVerticalGoodsFragment()
        val bundle = Bundle()
        // The fragment reads its input from these arguments, so the key strings here must match
        // the ones the fragment uses.
        bundle.putSerializable("newItem", newItem)
        bundle.putString("title",title)
        fragment.arguments = bundle
        // `replace` clears any fragment already in the container before adding this one, and the
        // transaction is committed at once.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.container, fragment)
            commit()
        }
    }

    override fun finish() {
        super.finish()
        // This is set after the base `finish`, on each path that calls `finish`.
        AnimationUtil.setActivityAnimation(this, 7)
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
