/*
 * Lets a logged-in member pick a unit from a server list, search that list by name and join the
 * chosen unit. A pull-to-refresh loads the member's units into UnitAdapter and keeps the full list
 * in units. The search callback shows a filtered list built from units, and the no-argument
 * onRefresh puts the full list back. Taps uncheck the previous choice and track the current one in
 * selectedUnit, which also sets whether the confirm button is enabled and how it looks. Confirm
 * sends the join request; on success it stores the unit name, posts the unit on EventBus and
 * closes the screen.
 */
package com.drabetro.cloud.cjy.task.learn

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.view.CJYSearchView
import com.drabetro.cloud.cjy.view.OneLineCallback
import com.drabetro.cloud.views.LoadingView
import com.drabetro.cloud.views.TitleView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.calnolor.cj_yun.R

class SelectUnitActivity : BaseActivity(), OnRefreshLoadMoreListener,
    com.cmstopcloud.librarys.views.refresh.RecyclerBaseAdapter.OnItemClickListener, OneLineCallback {
    /**
     * The unit that confirm will join, and null disables the button. A tap can set it, or
     * findCheckedUnit can set it from a server item marked check.
     */
    private var selectedUnit: com.drabetro.cloud.cjy.task.learn.Unit? = null
    private var adapter: UnitAdapter? = null
    /**
     * Views found by findViewCached, keyed by id, so findViewById runs once for each id that is
     * found.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Page 1 means a fresh load: the adapter is cleared first, and an empty or failed response
     * shows the loading view's empty or failed state.
     */
    private var page = 1
    /**
     * Full unfiltered list, read back from the adapter after each load; search filters it and the
     * no-argument onRefresh restores it.
     */
    private var units = mutableListOf<com.drabetro.cloud.cjy.task.learn.Unit>()


    override fun getLayoutId(): Int {
        return R.layout.task_select_unit_activity
    }

    /**
     * Tapping the failed state stops the loading view and calls autoRefresh, which reloads from
     * page 1 through onRefresh(refreshLayout). The confirm button starts disabled because
     * selectedUnit is still null.
     */
    override fun initView() {
        (findViewCached(R.id.titleView) as TitleView).setTitle(R.string.select_unit)
        (findViewCached(R.id.confirmBtn) as TextView).setOnClickListener(this)
        (findViewCached(R.id.searchView) as CJYSearchView).setCJYSearchViewListener(this)
        (findViewCached(R.id.loadingView) as LoadingView).setFailedClickListener {
            (findViewCached(R.id.loadingView) as LoadingView).stopLoading()
            (findViewCached(R.id.smartRefreshLayout) as SmartRefreshLayout).autoRefresh()
        }

        (findViewCached(R.id.smartRefreshLayout) as SmartRefreshLayout).setOnRefreshLoadMoreListener(this)
        adapter = UnitAdapter(this)
        adapter?.setOnItemClickListener(this)
        (findViewCached(R.id.recyclerView) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (findViewCached(R.id.recyclerView) as RecyclerView).adapter = adapter
        updateConfirmButton()
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * The first load starts here, once the views exist and the listeners are attached.
     */
    override fun afterViewInit() {
        (findViewCached(R.id.smartRefreshLayout) as SmartRefreshLayout).autoRefresh()
    }

    /**
     * Called after every selection change so the button's enabled state, colors and rounded
     * background match selectedUnit.
     */
    private fun updateConfirmButton() {
        val hasSelected = selectedUnit != null
        (findViewCached(R.id.confirmBtn) as TextView).setEnabled(hasSelected)

        val textColor = if (hasSelected) Color.WHITE else ContextCompat.getColor(this, com.zt.player.R.color.color_999999)
        val bgColor = if (hasSelected) ContextCompat.getColor(this, R.color.color_CE3D2C) else ContextCompat.getColor(this,
            R.color.color_eeeeee)
        val radius = resources.getDimension(com.zt.player.R.dimen.DIMEN_15DP)

        (findViewCached(R.id.confirmBtn) as TextView).background = ShapeUtils.createRectangleGradientDrawable(radius, bgColor)

        (findViewCached(R.id.confirmBtn) as TextView).setTextColor(textColor)
    }

    /**
     * A null or empty list returns early; on page 1 it shows the empty state. The search view
     * becomes visible only after a non-empty list arrives.
     */
    private fun loadUnits() {
        CTMediaCloudRequest.getInstance()
            .memberUnit(AccountUtils.getMemberId(this), com.drabetro.cloud.cjy.task.learn.UnitData::class.java, object : CmsSubscriber<com.drabetro.cloud.cjy.task.learn.UnitData>(this) {
                override fun onSuccess(data: com.drabetro.cloud.cjy.task.learn.UnitData?) {
                    hideLoading()
                    val unitList = data?.list
                    if (unitList.isNullOrEmpty()) {
                        if (page == 1) {
                            (findViewCached(R.id.loadingView) as LoadingView).showEmpty()
                        }
                        return
                    }

                    if (page == 1) {
                        adapter?.clear()
                    }
                    adapter?.appendToList(unitList)
                    // Read from the adapter after appending, so units holds every loaded item, not
                    // just this response.
                    units = adapter?.getList() ?: mutableListOf()
                    // Restores selectedUnit from items the server returned
                    // with check set.
                    findCheckedUnit()

                    (findViewCached(R.id.searchView) as CJYSearchView).visibility = View.VISIBLE
                }

                override fun onFailure(error: String?) {
                    hideLoading()
                    if (page == 1) {
                        (findViewCached(R.id.loadingView) as LoadingView).showFailed()
                    }
                }
            })
    }

    /**
     * Runs on both success and failure, so the refresh and load-more indicators end either way.
     * Load-more is then switched off, and the no-argument onRefresh is what turns it back on.
     */
    private fun hideLoading() {
        (findViewCached(R.id.loadingView) as LoadingView).stopLoading()
        (findViewCached(R.id.smartRefreshLayout) as SmartRefreshLayout).finishRefresh()
        (findViewCached(R.id.smartRefreshLayout) as SmartRefreshLayout).finishLoadMore()
        (findViewCached(R.id.smartRefreshLayout) as SmartRefreshLayout).setEnableLoadMore(false)
    }


    /**
     * When several items are checked, the last one in list order wins; when none is checked,
     * selectedUnit keeps its current value.
     */
    private fun findCheckedUnit() {
        val units = adapter?.getList()
        if (units.isNullOrEmpty()) {
            return
        }

        for (unit in units) {
            if (unit.check) {
                selectedUnit = unit
            }
        }
    }

    /**
     * The stored account unit changes only after the server accepts the join. A failure shows the
     * error as a toast and keeps the screen open.
     */
    private fun joinUnit() {
        if (selectedUnit == null) {
            return
        }
        
        CTMediaCloudRequest.getInstance().memberUnitJoin(AccountUtils.getMemberId(this), selectedUnit?.id, String::class.java, object : CmsSubscriber<String>(this) {
            override fun onSuccess(data: String?) {
                AccountUtils.setAccountUnit(this@SelectUnitActivity.activity, selectedUnit?.name)
                de.greenrobot.event.EventBus.getDefault().post(selectedUnit)
                finish()
            }

            override fun onFailure(error: String?) {
                ToastUtils.show(this@SelectUnitActivity.activity, error)
            }
        })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        loadUnits()
    }

    /**
     * Example: with unit A selected, tapping B checks B, unchecks A and sets selectedUnit to B.
     * Tapping B again unchecks it and clears selectedUnit, since B is already the selection.
     */
    override fun onItemClick(position: Int, v: View?) {
        val checked = adapter?.getItem(position)?.check == false
        adapter?.getItem(position)?.check = checked
        adapter?.notifyItemChanged(position)
        // Single selection: the unit chosen before, shown or hidden by a search, is unchecked.
        if (selectedUnit != null && selectedUnit !== adapter?.getItem(position)) {
            selectedUnit?.check = false
            adapter?.notifyDataSetChanged()
        }
        // Cancel selected
        selectedUnit = if (checked)adapter?.getItem(position) else null

        updateConfirmButton()
    }

    /**
     * Does nothing before the first successful load. The filter is a case-sensitive substring
     * match on name, and units without a name never match. Refresh and load-more are switched off
     * while the filtered list is shown.
     */
    override fun onTypeSelected(keyword: String) {
        if (units.isEmpty()) {
            return
        }
        (findViewCached(R.id.smartRefreshLayout) as SmartRefreshLayout).setEnableRefresh(false)
        (findViewCached(R.id.smartRefreshLayout) as SmartRefreshLayout).setEnableLoadMore(false)

        val items = mutableListOf<com.drabetro.cloud.cjy.task.learn.Unit>()
        for (unit in units) {
            if (unit.name?.contains(keyword) == true) {
                items.add(unit)
            }
        }

        // After this, positions refer to the filtered list.
        adapter?.setList(items)
        // The filtered items are the same objects as those in units, so check flags set by taps
        // carry over.
        findCheckedUnit()
    }

    /**
     * Leaves search mode by showing every loaded unit again, and turns back on the refresh and
     * load-more that onTypeSelected and hideLoading switched off.
     */
    override fun onRefresh() {
        adapter?.setList(units)
        findCheckedUnit()

        (findViewCached(R.id.smartRefreshLayout) as SmartRefreshLayout).setEnableRefresh(true)
        (findViewCached(R.id.smartRefreshLayout) as SmartRefreshLayout).setEnableLoadMore(true)
    }

    /**
     * A pull-to-refresh always reloads from page 1.
     */
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        page = 1
        loadUnits()
    }

    /**
     * The confirm button registers this listener in initView; a click here runs joinUnit, which
     * returns at once if nothing is selected.
     */
    override fun onClick(v: View?) {
        joinUnit()
    }

    /**
     * A view that is not found is not cached, so a later call for that id searches again.
     */
    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

}
