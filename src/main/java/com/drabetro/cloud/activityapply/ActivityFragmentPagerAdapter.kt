/*
 * Serves a fixed list of fragments to a tab pager; each position indexes the list directly and the
 * page count equals the list size.
 */
package com.drabetro.cloud.activityapply

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.adapter.TabPagerAdapter
import com.drabetro.cloud.base.BaseFragment

class ActivityFragmentPagerAdapter(fm: FragmentManager?, mFragmentList: List<BaseFragment>) :
    TabPagerAdapter(fm) {
    private val fragmentList: List<BaseFragment>

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    init {
        fragmentList = mFragmentList
    }
}
