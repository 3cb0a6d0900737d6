/*
 * Shows the current member's code screen. A request for the member's code data fills in the name,
 * the number and the code image. The loading view switches to an empty state when no data comes
 * back and to a failed state on error. Tapping the failed state runs the same loadQRCode request
 * again. The lifecycle and input overrides only wrap the BaseActivity calls in NetworkBench (NBS)
 * begin and end hooks and add no behaviour of their own.
 */
package com.drabetro.cloud.rongjun.code

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.views.LoadingView
import com.drabetro.cloud.views.TitleView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.calnolor.cj_yun.R

@NBSInstrumented
class RongJunCodeActivity : BaseActivity() {
    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and ends after it, so BaseActivity's own creation
        // work is included in the measurement.
        NBSTraceEngine.startTracing(RongJunCodeActivity::class.java.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RongJunCodeActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, RongJunCodeActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RongJunCodeActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStop() {
        // The stop is reported to the state monitor before super.onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(RongJunCodeActivity::class.java.name)
        super.onStop()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(RongJunCodeActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun getLayoutId(): Int {
        return R.layout.rongjun_code_activity
    }

    override fun initView() {
        findViewById<TitleView>(R.id.titleView).setTitle(R.string.rongjun_code)
        // A tap on the failed state retries by issuing the same request again.
        findViewById<LoadingView>(R.id.loadingView).setFailedClickListener { loadQRCode() }
    }

    override fun afterViewInit() {
        // The first request is made here; any later ones come only from the failed-state retry.
        loadQRCode()
    }

    override fun onClick(view: View?) {
        // No click is handled here; only the NBS enter and exit hooks run.
        NBSActionInstrumentation.onClickEventEnter(view, this)
        NBSActionInstrumentation.onClickEventExit()
    }

    private fun loadQRCode() {
        // Loading restarts on every call, so a retry shows the spinner again until one of the
        // callbacks below ends it.
        findViewById<LoadingView>(R.id.loadingView).startLoading()
        val member_id = AccountUtils.getMemberId(this)
        CTMediaCloudRequest.getInstance().requestRongJunQRCode(member_id, RongJunCodeEntity::class.java, object : CmsSubscriber<RongJunCodeEntity>(this) {
            override fun onSuccess(returnObject: RongJunCodeEntity?) {
                // Loading is stopped before the null check, so the spinner ends in both the empty
                // and the filled case.
                findViewById<LoadingView>(R.id.loadingView).stopLoading()
                if (returnObject == null) {
                    findViewById<LoadingView>(R.id.loadingView).showEmpty()
                    return
                }
                // Each label is a localized prefix, two spaces and the value, for example the name
                // prefix followed by "  " and then the member's name.
                findViewById<TextView>(R.id.nameView).setText(getString(R.string.name_colon) + "  " + returnObject.name)
                findViewById<TextView>(R.id.numView).setText(getString(R.string.num_colon) + "  " + returnObject.number)
                // The image is loaded by URL with options built around the default square
                // thumbnail drawable.
                imageLoader.displayImage(returnObject.url, findViewById<ImageView>(R.id.codeIV),
                        ImageOptionsUtils.getOptions(R.drawable.default_square_thumb))
            }

            override fun onFailure(msg: String?) {
                // Any failure shows the failed state, whose click listener retries; msg is not
                // displayed.
                findViewById<LoadingView>(R.id.loadingView).showFailed()
            }
        })
    }

}
