/*
 * Shows the consultation notice fetched from the server and controls the step into asking a
 * question. The next-step button starts disabled and grey. It becomes enabled and turns red only
 * when requestConsultSettingData succeeds and the notice HTML is loaded into a web view. Clicking
 * it sends a logged-out user to login and a logged-in user to AskQuestionActivity with the
 * department. The pending request handle is kept so it can be cancelled when the view or the
 * fragment is destroyed.
 */
package app.consult.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.drabetro.cloud.askpoliticsaccount.activities.AskQuestionActivity
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity
import com.drabetro.cloud.listener.LoginType
import com.drabetro.cloud.utils.GradientDrawableUtils
import com.drabetro.cloud.views.ArticleWebView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.OpenCmsClient
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.utils.AnimationUtil
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.calnolor.cj_yun.R

@NBSInstrumented
class ConsultStatementFragment : BaseFragment() {
    /**
     * Stays null unless the "entity" argument is a ConsultDepartmentEntity. The is-check skips a
     * missing or differently typed value, and null is then passed on as the intent extra.
     */
    private var department: ConsultDepartmentEntity? = null

    /**
     * Handle returned by the settings request, kept so the request can be cancelled on teardown.
     */
    private var cmsRequest: OpenCmsClient? = null

    override fun getLayoutId(): Int {
        return R.layout.ask_statement_fragment
    }

    override fun initData(bundle: Bundle?) {
        val entity = arguments?.getSerializable("entity")
        if (entity is ConsultDepartmentEntity) {
            department = entity
        }
    }

    override fun initView(view: View?) {
        requireView().findViewById<TextView>(R.id.nextstep).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.nextstep).setTextColor(Color.WHITE)
        requireView().findViewById<TextView>(R.id.nextstep).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        requireView().findViewById<TextView>(R.id.nextstep).setEnabled(false)
        // The cast requires the button's background to be a GradientDrawable. Grey marks the
        // button as disabled until the notice loads.
        val drawable: GradientDrawable =
            requireView().findViewById<TextView>(R.id.nextstep).getBackground() as GradientDrawable
        GradientDrawableUtils.setColor(drawable, Color.parseColor("#ECECEC"))
    }

    override fun onClick(view: View?) {
        NBSActionInstrumentation.onClickEventEnter(view, this)
        if (view?.id == R.id.nextstep) {
            // Logged-out users are sent to login and the question screen is not opened, so they
            // must tap again after signing in.
            if (!AccountUtils.isLogin(currentActivity)) {
                ActivityUtils.startLoginActivity(
                    currentActivity,
                    LoginType.LOGIN
                )
                // Exit is recorded before the early return so the enter call above is paired with
                // an exit.
                NBSActionInstrumentation.onClickEventExit()
                return
            }
            val intent =
                Intent(activity, AskQuestionActivity::class.java)
            intent.putExtra("entity", department)
            startActivity(intent)
            AnimationUtil.setActivityAnimation(activity, 0)
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun afterViewInit() {
        cmsRequest = CTMediaCloudRequest.getInstance()
            .requestConsultSettingData(
                NewsBrokeSettingItem::class.java,
                object : CmsSubscriber<NewsBrokeSettingItem>(currentActivity) {
                    override fun onSuccess(newsBrokeSettingItem: NewsBrokeSettingItem) {
                        // The web view is built only on success, so the statement area stays empty
                        // if the request fails.
                        val webView = ArticleWebView(this@ConsultStatementFragment.activity)
                        val params = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT
                        )
                        // The same DIMEN_2DP size is applied on all four sides, insetting the web
                        // view evenly inside statementView.
                        val margin =
                            resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_2DP)
                        params.setMargins(margin, margin, margin, margin)
                        webView.layoutParams = params
                        webView.loadHtmlData(null, newsBrokeSettingItem.notice + "", "text/html", "UTF-8", null)
                        requireView().findViewById<RelativeLayout>(R.id.statementView).addView(webView)
                        // Enabling the button and colouring it red here is the only path that
                        // unlocks the next step.
                        requireView().findViewById<TextView>(R.id.nextstep).setEnabled(true)
                        val drawable: GradientDrawable =
                            requireView().findViewById<TextView>(R.id.nextstep).getBackground() as GradientDrawable
                        GradientDrawableUtils.setColor(drawable, Color.parseColor("#EB5A5A"))
                    }

                    // On failure nothing changes: the button stays disabled and grey, and no
                    // notice is shown.
                    override fun onFailure(str: String) {
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The request is cancelled in onDestroyView and again in onDestroy.
        cancelApiRequest(cmsRequest)
    }

    /**
     * Cancels the pending request before the view goes, since onSuccess reaches the view through
     * requireView().
     */
    override fun onDestroyView() {
        cancelApiRequest(cmsRequest)
        super.onDestroyView()
    }
}
