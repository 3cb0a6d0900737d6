/*
 * Gives the tab layout a title for one tab; both icon ids stay 0 because nothing in this class
 * ever sets them.
 */
package com.drabetro.cloud.activityapply

import com.flyco.tablayout.listener.CustomTabEntity

class TabEntity2(private var tabTitle: String) : CustomTabEntity {
    private var selectedIcon = 0
    private var unselectedIcon = 0

    override fun getTabTitle(): String {
        return tabTitle
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabUnselectedIcon(): Int {
        return unselectedIcon
    }
}
