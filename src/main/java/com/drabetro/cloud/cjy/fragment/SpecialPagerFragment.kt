/*
 * Shows a special topic as a ViewPager of per-tag pages under a header and a tab indicator. On the
 * first data, applySpecialData binds the header, hands the tags to the pager adapter, tracks page
 * 0 and makes it current with the whole entity. Data arriving after a current page exists goes
 * only to that page. onPageSelected keeps selectedIndex, tagId and currentFragment in step with
 * the pager, tracks each newly shown page and decides whether load-more is enabled for it.
 */
package com.drabetro.cloud.cjy.fragment

import android.graphics.Color
import android.view.View

import androidx.viewpager.widget.ViewPager

import app.common.SpecialPageListener
import app.consult.fragment.ConsultQuestionFragment
import app.consult.fragment.ConsultStatementFragment
import app.special.tag.SpecialTagPagerAdapter
import app.upload.BehaviorTracker
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.cjy.entity.EBAskEntity
import com.drabetro.cloud.entities.SpecialItemListEntity
import com.drabetro.cloud.fragments.CjyNewsSpecialFragment
import com.drabetro.cloud.fragments.SpecialSubFragment
import com.drabetro.cloud.listener.LoginType
import com.drabetro.cloud.views.SpecialHeaderView
import com.calnolor.cj_yun.R
import kotlinx.android.synthetic.main.cjy_six_fragment_special.*

class SpecialPagerFragment : CjyNewsSpecialFragment(), ViewPager.OnPageChangeListener,
    SpecialHeaderView.HeaderListener, SpecialPageListener, com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener {


    override fun getLayoutId(): Int {
        return R.layout.cjy_six_fragment_special
    }

    override fun applySpecialData(entity: SpecialItemListEntity?) {
        // Once a current page exists, new data is handed to it together with its own loadState,
        // and the header and tags are not rebuilt.
        if (currentFragment != null) {
            if (currentFragment is SpecialSubFragment) {
                (currentFragment as SpecialSubFragment).updateEntity(entity, (currentFragment as SpecialSubFragment).loadState)
            }
            return
        }
        specialHeaderView?.bindData(entity, newsItem, this)
        tagList = entity?.list
        // A null or empty themecolor falls back to the activity's theme color for the indicator.
        val themeColor: Int = if (entity?.themecolor != null && "" != entity.themecolor) {
            Color.parseColor(entity.themecolor)
        } else {
            ActivityUtils.getThemeColor(currentActivity)
        }
        indicatorView.setIndicatorStartColor(themeColor)
        pagerAdapter?.setTags(currentActivity, tagList, newsItem)
        // Only page 0 is tracked here, because later pages are tracked in onPageSelected when they
        // are shown.
        val pageName: String = if (BehaviorTracker.getInstance().isPreviousActivityTrackable) {
            BehaviorTracker.getInstance().getPathString()
                .toString() + pagerAdapter.getPageTitle(0)
        } else {
            BehaviorTracker.getInstance().getOtherModuleName()
                .toString() + pagerAdapter.getPageTitle(0)
        }
        BehaviorTracker.getInstance().trackPage(
            currentActivity,
            pageName,
            pagerAdapter.getFragmentPageUrl(0)
        )
        indicatorView.notifyDataSetChanged()
        // With tags the first page becomes current and gets the whole entity; later data goes to it
        if (tagList != null && tagList!!.isNotEmpty()) {
            currentFragment = pagerAdapter?.getItem(0)
            if (currentFragment is SpecialSubFragment) {
                (currentFragment as SpecialSubFragment).setEntity(entity)
            }
            tagId = tagList?.firstOrNull()?.tagid
        }
    }

    override fun afterAskSubmitSuccess(askEntity: EBAskEntity?) {
        // An EBAskEntity event sends both the pager and the indicator back to the first page.
        viewPager.currentItem = 0
        indicatorView.setCurrentItem(0)
    }

    override fun initView(view: View?) {
        super.initView(view)
        viewPager.setScanScroll(true)
        viewPager.addOnPageChangeListener(this)
        pagerAdapter = SpecialTagPagerAdapter(childFragmentManager)
        viewPager.setAdapter(pagerAdapter)
        indicatorView.setViewPager(viewPager)
        val themeColor: Int = ActivityUtils.getThemeColor(currentActivity)
        indicatorView.setSelectTextColor(themeColor)
        loadingView.setFailedClickListener {
            loadingView.stopLoading()
            // Retrying repeats the initial request for page 1.
            requestData(true, 1)
        }
        smartRefreshLayout.setEnableAutoLoadMore(true)
        smartRefreshLayout.setOnRefreshLoadMoreListener(this)
    }

    override fun refreshHeader() {
        specialHeaderView.refreshData()
    }

    override fun onPageSelected(index: Int) {
        // Reselecting the current index is ignored, so tracking and the auto-refresh below do not
        // run twice.
        if (selectedIndex == index) {
            return
        }
        selectedIndex = index
        tagId = tagList?.get(index)?.tagid
        currentFragment = pagerAdapter?.getItem(index)
        specialHeaderView?.selectPage(index)
        val pageName: String = if (BehaviorTracker.getInstance().isPreviousActivityTrackable) {
            BehaviorTracker.getInstance().getPathString()
                .toString() + pagerAdapter.getPageTitle(index)
        } else {
            BehaviorTracker.getInstance().getOtherModuleName()
                .toString() + pagerAdapter.getPageTitle(index)
        }
        BehaviorTracker.getInstance().trackPage(
            currentActivity,
            pageName,
            pagerAdapter.getFragmentPageUrl(index)
        )
        val loadState: Int?
        if (currentFragment is SpecialSubFragment) {
            loadState = (currentFragment as SpecialSubFragment).loadState
            // Only a sub page whose loadState is 1 triggers an automatic refresh; other states
            // keep their loaded content.
            if (loadState != null && loadState == 1) {
                smartRefreshLayout?.autoRefresh()
            }
            smartRefreshLayout?.setEnableLoadMore(true)
        } else if (currentFragment is ConsultQuestionFragment ||
            currentFragment is ConsultStatementFragment
        ) {
            // Consult pages need a signed-in user, so the login screen opens if no one is signed
            // in, while the page itself stays selected.
            if (!AccountUtils.isLogin(currentActivity)) {
                ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN)
            }
            // Load more is enabled only for SpecialSubFragment pages and turned off for every
            // other page type.
            smartRefreshLayout?.setEnableLoadMore(false)
        } else {
            smartRefreshLayout?.setEnableLoadMore(false)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
