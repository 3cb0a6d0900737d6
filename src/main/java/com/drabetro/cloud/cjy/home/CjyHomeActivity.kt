/*
 * Builds the home screen on top of HomeAppFiveActivity, turning the third menu entry into a
 * separate center image button that sits over the hidden third bottom tab. initBottomTabs stores
 * that entry as the button's tag, and onClick reads the tag back when forwarding a center tap to
 * onTabSelected. Theme checks pick the center icon in initView, onClick and onTabSelected, and a
 * grey theme desaturates the header and bottom bar. Taps on other views open search, switch the
 * app into the gongyi home, or open subscriptions after a login check. Instrumentation hooks wrap
 * each lifecycle method around its super call.
 */
package com.drabetro.cloud.cjy.home

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.drabetro.cloud.activities.FiveSearchNewsActivity
import com.drabetro.cloud.activities.HomeAppFiveActivity
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.CmsCloudApplication
import com.drabetro.cloud.base.TemplateManager
import com.drabetro.cloud.entities.MenuEntity
import com.drabetro.cloud.gongyi.activity.CjyGongYiHomeActivity
import com.drabetro.cloud.listener.LoginType
import com.drabetro.cloud.officialaccount.activity.MySubscriptionActivity
import com.cmstopcloud.librarys.utils.XmlUtils
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.calnolor.cj_yun.R

@NBSInstrumented
class CjyHomeActivity : HomeAppFiveActivity() {
    private var icon: String? = null

    /**
     * A ColorMatrix with saturation 0 makes every color grey, and a hardware layer drawn with this
     * paint applies that filter to the whole view and its children. The center button gets a grey
     * drawable instead, so it is not covered by a filtered layer.
     */
    private fun applyGreyTheme() {
        if (TemplateManager.isGreyTheme(this)) {
            val paint = Paint()
            val cm = ColorMatrix()
            cm.setSaturation(0f)
            val f = ColorMatrixColorFilter(cm)
            paint.setColorFilter(f)

            val homeHeaderContainer = (findViewById(R.id.hometab_header) as View)
                .findViewById(R.id.root_cjy_hometop) as RelativeLayout
            findViewById<View>(R.id.hometab_header).setLayerType(View.LAYER_TYPE_HARDWARE, paint)
            findViewById<View>(R.id.space)
                .setLayerType(View.LAYER_TYPE_HARDWARE, paint)
            bottomTabView.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
            (findViewById(R.id.centerTabView) as ImageView).setImageResource(R.drawable.cjy_home_center_grey_unselected)
        }
    }

    private fun showGongyiEntrance() {
        (findViewById(R.id.iv_entrance_gongyi) as ImageView).visibility = View.VISIBLE
        (findViewById(R.id.iv_entrance_gongyi) as ImageView).setOnClickListener(this)
    }

    /**
     * The string literal is on the left of ==, so an entry whose type is null simply gives false.
     */
    fun isAttentionMenu(menuEntity: MenuEntity): Boolean {
        return "individual3" == menuEntity.type
    }

    /**
     * The gongyi entrance is shown before super.initView runs. The grey filter is only tried in
     * the non-red branch, so a red classic-bottom theme never gets desaturated. Afterwards this
     * activity becomes the click listener for the center and attention buttons.
     */
    override fun initView() {
        if (gongyiEnabled) {
            showGongyiEntrance()
        }
        super.initView()
        if (TemplateManager.isRedTheme(activity) && TemplateManager.isClassicBottomEnable(activity)) {
            (findViewById(R.id.centerTabView) as ImageView).setImageResource(R.drawable.cjy_redtheme_center_unselected)
        } else {
            (findViewById(R.id.centerTabView) as ImageView).setImageResource(R.drawable.cjy_home_center_unselected)
            applyGreyTheme()
        }
        (findViewById(R.id.centerTabView) as ImageView).setOnClickListener(this)
        (findViewById(R.id.iv_platform_attention) as ImageView).setOnClickListener(this)
    }

    /**
     * super.onClick runs first so the base class still handles its own views. The branches below
     * then match the clicked view by identity.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        super.onClick(v)
        if (v === findViewById<View>(R.id.centerTabView)) {
            if (TemplateManager.isRedTheme(activity) && TemplateManager.isClassicBottomEnable(
                    activity
                )
            ) {
                (findViewById(R.id.centerTabView) as ImageView).setImageResource(R.drawable.cjy_redtheme_center_selected)
            } else {
                if (TemplateManager.isGreyTheme(activity)) {
                    (findViewById(R.id.centerTabView) as ImageView).setImageResource(R.drawable.cjy_home_center_grey_selected)
                } else {
                    (findViewById(R.id.centerTabView) as ImageView).setImageResource(R.drawable.cjy_home_center_selected)
                }
            }
            // Marks bottom tab 2 as selected even though initBottomTabs made it invisible, then
            // hands over the entity tag. With a menu of 4 or more entries that tag is menu[2];
            // otherwise no tag was set and null is passed.
            bottomTabView.selectItem(2)
            onTabSelected(null, 2, findViewById<View>(R.id.centerTabView).getTag() as MenuEntity?)
        } else if (v === findViewById<View>(R.id.iv_search_gongyi)) {
            startActi(FiveSearchNewsActivity::class.java)
        } else if (v === findViewById<View>(R.id.iv_entrance_gongyi)) {
            // The flag is written to the global field and to two preference stores under the same
            // key. finish() then closes this home screen so Back does not return to it.
            CmsCloudApplication.ISGONGYI = true
            XmlUtils.getInstance(this).saveKey("is_gongyi", true)
            com.drabetro.ctmediacloud.util.XmlUtils.getInstance(this)
                .saveKey("is_gongyi", true)
            startActi(CjyGongYiHomeActivity::class.java)
            finish()
        } else if (v === findViewById<View>(R.id.iv_platform_attention)) {
            // A user who is not logged in is sent to login. The exit hook is called before the
            // early return so that every enter call still gets a matching exit.
            if (!ActivityUtils.isLogin(this)) {
                ActivityUtils.startLoginActivity(
                    this,
                    LoginType.DEFAULT_TYPE
                )
                NBSActionInstrumentation.onClickEventExit()
                return
            }
            startActi(MySubscriptionActivity::class.java)
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * The gongyi entrance stays visible only on tab 0 and only when it is enabled; for example,
     * pos 1 hides it. Picking any tab other than 2 puts the visible center button back to its
     * unselected icon.
     */
    override fun onTabSelected(group: LinearLayout?, pos: Int, entity: MenuEntity?) {
        super.onTabSelected(group, pos, entity)
        (findViewById(R.id.iv_entrance_gongyi) as ImageView).visibility =
            if (pos == 0 && gongyiEnabled) View.VISIBLE else View.GONE
        if (pos != 2 && (findViewById(R.id.centerTabView) as ImageView).visibility == View.VISIBLE) {
            if (TemplateManager.isRedTheme(activity) && TemplateManager.isClassicBottomEnable(
                    activity
                )
            ) {
                (findViewById(R.id.centerTabView) as ImageView).setImageResource(R.drawable.cjy_redtheme_center_unselected)
            } else {
                (findViewById(R.id.centerTabView) as ImageView).setImageResource(R.drawable.cjy_home_center_unselected)
            }
        }
        // The attention button is shown only when the app id is exactly 308 and is hidden for
        // every other id.
        if (appInfo.getAppid() == 308) {
            (findViewById(R.id.iv_platform_attention) as ImageView).visibility = View.VISIBLE
        } else {
            (findViewById(R.id.iv_platform_attention) as ImageView).visibility = View.GONE
        }
    }

    /**
     * Only a menu with more than 3 entries gets a center button. For example, 5 entries make entry
     * index 2 the center. Visibility and tag are set before super builds the tabs. Afterwards item
     * 2 in the bar is hidden so that the center button takes its place.
     */
    protected override fun initBottomTabs() {
        val menu = menuData.getMenu()
        if (menu != null && menu.size > 3) {
            // The third menu entry is shown as the center tab button
            val entity = menu.get(2)
            entity.setAddSearch(isAttentionMenu(entity))
            (findViewById(R.id.centerTabView) as ImageView).visibility = View.VISIBLE
            (findViewById(R.id.centerTabView) as ImageView).setTag(entity)
            icon = entity.getIcon()
        }
        super.initBottomTabs()
        if ((findViewById(R.id.centerTabView) as ImageView).visibility == View.VISIBLE) {
            bottomTabView.setItemInvisible(2)
        }
    }

    /**
     * Overridden with an empty body, so no extra views are set up here.
     */
    override fun initExtraViews() {}

    protected override fun getLayoutId(): Int {
        return R.layout.cjy_home_aty
    }

    /**
     * Tracing starts before super.onCreate and the create-end hook runs after it, so the measured
     * span covers the whole base setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(CjyHomeActivity::class.java.getName())
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(
                    keyCode,
                    CjyHomeActivity::class.java.getName()
                )
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CjyHomeActivity::class.java.getName())
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CjyHomeActivity::class.java.getName())
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance()
            .activityStarted(CjyHomeActivity::class.java.getName())
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance()
            .activityStopped(CjyHomeActivity::class.java.getName())
        super.onStop()
    }
}
