/*
 * Shows activity applications in three tabs: pending audit, audit passed and audit not passed.
 * Each tab has an ActivityApplyFragment built with the status code 0, 1 or -1. Choosing a tab
 * moves the ViewPager, and swiping the pager moves the tab indicator, so the two stay in step
 * through these listener callbacks.
 */
package com.drabetro.cloud.activityapply

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.base.BaseFragment
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.calnolor.cj_yun.R
import kotlinx.android.synthetic.main.activity_apply_activity.*

class ActivityApplyActivity : BaseActivity(), OnTabSelectListener, ViewPager.OnPageChangeListener {
    private val tabEntities = ArrayList<CustomTabEntity>()
    private val fragments = ArrayList<BaseFragment>()
    override fun onTabSelect(position: Int) {
        viewPager.currentItem = position
    }

    override fun onTabReselect(position: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {
        indicatorView.currentTab = position
    }

    override fun onPageScrollStateChanged(state: Int) {}
    override fun getLayoutId(): Int {
        return R.layout.activity_apply_activity
    }

    override fun initView() {
        titleView.setTitle(R.string.activity_apply)
        tabEntities.add(TabEntity2(resources.getString(R.string.pending_audit)))
        tabEntities.add(TabEntity2(resources.getString(R.string.audit_pass)))
        tabEntities.add(TabEntity2(resources.getString(R.string.audit_no_pass)))
        // The fragment order must match the tab order above, because both listeners map the same
        // position index between tabs and pages.
        fragments.add(ActivityApplyFragment(0))
        fragments.add(ActivityApplyFragment(1))
        fragments.add(ActivityApplyFragment(-1))
        indicatorView.setIconVisible(false)
        indicatorView.setTabData(tabEntities)
        indicatorView.setOnTabSelectListener(this)
        viewPager.addOnPageChangeListener(this)
        // The adapter is set after both listeners are attached; the pager shows the fragments in
        // list order.
        viewPager.adapter = ActivityFragmentPagerAdapter(supportFragmentManager, fragments)
    }

    override fun onClick(v: View?) {}
    override fun initData(savedInstanceState: Bundle?) {}
    override fun afterViewInit() {}
}
