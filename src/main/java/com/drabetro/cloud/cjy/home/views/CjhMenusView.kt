/*
 * Fills the home navigation menu grid from a NewItem's child items. The grid's adapter is created
 * once at construction, and each bindNewsItem call updates its data. A bind picks one of two
 * headers using the application-wide ISGONGYI flag and uses a flat grid with no spacing when
 * icon_type is "2". It also sets a click listener that opens LinkActivity for url-style items and
 * the news detail screen for all others. The companion object opens the hot rank list screen on
 * its own, separate from binding.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.drabetro.cloud.activities.LinkActivity
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.CmsCloudApplication
import com.drabetro.cloud.changjiangahao.activity.HotRankListActivity
import com.drabetro.cloud.entities.NewItem
import com.calnolor.cj_yun.R
import kotlinx.android.synthetic.main.cjy_cjh_menus_view.view.*

/**
 * 首页 导航
 */
class CjhMenusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val adapter = MenuAdapter()
    fun bindNewsItem(newItem: NewItem) {
        val items = newItem.items
        // Null or empty items return early, so headers, grid data and listener all keep whatever
        // the previous bind set.
        if (items == null || items.isEmpty()) {
            return
        }
        if (newItem.isIs_head_show) {
            if (CmsCloudApplication.ISGONGYI) {
                gy_header.visibility = VISIBLE
                gy_header.bindData(newItem)
            } else {
                headerView.visibility = VISIBLE
                headerView.bindData(newItem)
                headerView.setOnClickListener(null)
            }
        } else {
            gy_header.visibility = GONE
            headerView.visibility = GONE
        }
        val iconType = newItem.icon_type
        // A null icon type reaches the adapter as an empty string.
        adapter.setIconType(iconType ?: "")
        if (newItem.icon_type == "2") {
            gridView.horizontalSpacing = 0
            gridView.verticalSpacing = 0
            (gridView.layoutParams as LayoutParams).setMargins(0, 0, 0, 0)
            bottom_line.visibility = GONE
        } else {
            bottom_line.visibility = if (newItem.isBottomVisible) VISIBLE else GONE
        }
        adapter.setList(context, items)
        // The listener is replaced on every bind and looks up the position through the shared
        // adapter, so a tap always resolves against the most recent list.
        gridView.setOnItemClickListener { parent, view, position, id ->
            val item = adapter.getItem(position)
            if (item.direct_style == "url") {
                val intent = Intent(context, LinkActivity::class.java)
                intent.putExtra("url", item.direct_style_data.url_data)
                intent.putExtra("title", item.name)
                context.startActivity(intent)
            } else {
                ActivityUtils.startNewsDetailActivity(context, item)
            }
        }
        gridView.requestLayout()
    }

    companion object {
        fun startHotRankList(context: Context) {
            context.startActivity(Intent(context, HotRankListActivity::class.java))
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.cjy_cjh_menus_view, this)
        // The adapter is attached only here; later binds change its contents but never swap the
        // adapter.
        gridView.adapter = adapter
    }
}
