/*
 * Vertical module that shows an optional header above a grid of items; tapping an item opens
 * either a link screen or a news detail screen. The constructor builds the header and the grid.
 * bindData then creates an adapter, forwards the icon type and loads the items, and
 * setIsHeaderShow shows or hides the header. Subclasses change the column count and the adapter by
 * overriding getNumColumns and getAdapter.
 */
package com.drabetro.cloud.cjy.view

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.LinearLayout
import app.adapter.BaseListAdapter
import com.drabetro.cloud.activities.LinkActivity
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.views.ModuleHeaderView
import com.drabetro.cloud.views.ScrollViewGridView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
open class OneLineTwoView : LinearLayout, AdapterView.OnItemClickListener {
    private lateinit var headerView: ModuleHeaderView
    open lateinit var gridView: GridView
    /**
     * Assigned only in bindData, which also attaches it to the grid, so onItemClick reads the
     * adapter that the grid displays.
     */
    private lateinit var adapter: BaseListAdapter<NewItem>

    @JvmOverloads
    constructor (context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        initViews()
        orientation = VERTICAL
    }

    fun bindData(newItem: NewItem) {
        val items = newItem.items
        // Null or empty items hide the whole module and leave any previous adapter in place.
        if (items.isNullOrEmpty()) {
            visibility = GONE
            return
        } else {
            visibility = VISIBLE
        }
        // A new adapter is created on each bind; the icon type is forwarded only when it is
        // non-empty and the adapter is a OneLineTwoAdapter.
        adapter = getAdapter()
        if (!TextUtils.isEmpty(newItem.icon_type) && adapter is OneLineTwoAdapter) {
            (adapter as OneLineTwoAdapter).setIconType(newItem.icon_type)
        }
        gridView.adapter = adapter
        adapter.setList(context, items)
    }

    fun initViews() {
        headerView = ModuleHeaderView(context)
        addView(headerView)
        gridView = ScrollViewGridView(context)
        gridView.numColumns = getNumColumns()
        gridView.onItemClickListener = this
        gridView.scrollBarStyle
        addView(gridView)
    }

    open fun getAdapter(): BaseListAdapter<NewItem> {
        return OneLineTwoAdapter()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this)
        val item = adapter.getItem(position)
        // Only a direct_style of "url" opens the link screen, with the item name as its title; any
        // other value goes to the news detail screen.
        if (item.direct_style == "url") {
            val intent = Intent(context, LinkActivity::class.java)
            intent.putExtra("url", item.direct_style_data.url_data)
            intent.putExtra("title", item.name)
            context.startActivity(intent)
        } else {
            ActivityUtils.startNewsDetailActivity(context, item)
        }
        NBSActionInstrumentation.onItemClickExit()
    }

    open fun getNumColumns(): Int {
        return 2
    }

    fun setIsHeaderShow(newItem: NewItem) {
        if (newItem.isIs_head_show) {
            headerView.visibility = VISIBLE
            headerView.bindData(newItem)
            headerView.setOnClickListener(null)
        } else {
            headerView.setVisibility(GONE)
        }
    }
}
