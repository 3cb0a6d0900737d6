/*
 * Shows a news list in which the first item styled "home_slider" is removed before the base
 * fragment handles the data. It supplies HomeSlideView as its slide view. It leaves bindSlideNews
 * and loadExtraData empty, so neither binds nor loads anything here.
 */
package com.drabetro.cloud.cjy.home

import com.drabetro.cloud.cjy.home.views.HomeSlideView
import com.drabetro.cloud.entities.MenuListEntity
import com.drabetro.cloud.entities.SlideNewsEntity
import com.drabetro.cloud.fragments.BaseListFragment
import com.drabetro.cloud.views.BaseSlideNewsView

class HomeNewsFragment : BaseListFragment() {
    protected override fun handleNewsData(newsModel: MenuListEntity?) {
        // A null model or a null inner list leaves list null, and the data then goes to super
        // untouched.
        var list = if (newsModel != null && newsModel.list != null) newsModel.list.lists else null
        if (list != null) {
            // Drop the first "home_slider" item from the list
            var i = 0
            for (item in list!!) {
                if (item.appstyle == "home_slider") {
                    // The loop stops right after the removal, so the iterator never moves on past
                    // a changed list. Later "home_slider" items stay in the list.
                    list.removeAt(i)
                    break
                }
                i++
            }
            if (newsModel != null && newsModel.list != null) newsModel.list.lists = list
        }
        super.handleNewsData(newsModel)
    }

    protected override fun createSlideView(): BaseSlideNewsView {
        return HomeSlideView(currentActivity)
    }

    protected override fun applyMenuList(entity: MenuListEntity?) {
        super.applyMenuList(entity)
    }

    protected override fun updateMenuList(entity: MenuListEntity?) {
        super.updateMenuList(entity)
    }

    protected override fun bindSlideNews(slideMode: SlideNewsEntity?) {}

    protected override fun loadExtraData() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
