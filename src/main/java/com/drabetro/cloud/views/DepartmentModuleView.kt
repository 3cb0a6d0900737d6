/*
 * Pairs a DepartmentIndicatorView with a DepartmentView for one NewItem in a vertical block.
 * bindItem shows department 0 and registers this view as the indicator's listener. After that,
 * each tab change rebinds the DepartmentView to the chosen department. Child views are looked up
 * by id once and cached.
 */
package com.drabetro.cloud.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.drabetro.cloud.entities.NewItem
import com.calnolor.cj_yun.R

/**
 * 部门View
 *
 */
class DepartmentModuleView @JvmOverloads constructor(
    var mContext: Context,
    attrs: AttributeSet?=null,
    defStyleAttr: Int=0
) : LinearLayout(mContext, attrs, defStyleAttr),
    DepartmentIndicatorView.OnTabClickListener {

    private var item: NewItem?=null
    private val viewCache = mutableMapOf<Int,View>()

    init {
        orientation = VERTICAL
        LayoutInflater.from(mContext)?.inflate(R.layout.view_department_module_layout, this)
    }

    /**
     * Reads from the item stored by bindItem, so a tab index maps into the same departmentTypes
     * list that built the tabs.
     */
    override fun onTabSelected(position: Int) {
        (findViewCached(R.id.departmentView) as DepartmentView).bindData(item?.departmentTypes?.get(position))
    }

    fun bindItem(item: NewItem?) {
        // Only a null item or an empty list hides the module. With exactly one department the
        // module stays visible while the indicator hides itself, so only the DepartmentView shows
        // that department.
        if (item==null || item.departmentTypes.isNullOrEmpty()) {
            visibility = GONE
            return
        }
        this.item = item
        visibility = VISIBLE
        (findViewCached(R.id.departmentIndicatorView) as DepartmentIndicatorView).bindItems(item)
        (findViewCached(R.id.departmentIndicatorView) as DepartmentIndicatorView).onTabClickListener = this
        (findViewCached(R.id.departmentView) as DepartmentView).bindData(item.departmentTypes?.get(0))

        findViewCached(R.id.bottomLine)!!.visibility = if (item.isBottomVisible) View.VISIBLE else View.GONE
    }

    /**
     * Only non-null lookups are cached, so an id that is not found is searched again on every
     * call.
     */
    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            view?.run {
                viewCache[id] = this
            }
        }
        return view
    }
}
