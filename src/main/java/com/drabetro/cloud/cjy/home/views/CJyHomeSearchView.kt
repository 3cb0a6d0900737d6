/*
 * A header search bar that extends TopSearchViewFive, loads its own layout, and colors its search
 * box, header text and scan icon from TemplateManager's theme flags. Every styling method reads
 * those flags again on each call instead of storing them. Child views are fetched through
 * findCachedView, whose id-to-view map is shared by the styling code and hideScanIcon.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.TemplateManager
import com.drabetro.cloud.cjy.home.DrawableTintHelper
import com.drabetro.cloud.entities.MenuEntity
import com.drabetro.cloud.views.TopSearchViewFive
import com.calnolor.cj_yun.R
import java.util.HashMap

class CJyHomeSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TopSearchViewFive(
    context,
    attrs,
    defStyleAttr
) {

    override fun getLayoutId(): Int {
        return R.layout.cjy_home_search_view
    }

    override fun applyHeaderStyle() {
        searchBoxView.setOnClickListener(this)
        // On a coloured header the search box gets a white fill. On a white header the box keeps
        // its fill, and the search icon is tinted dark grey so it still shows.
        if (!TemplateManager.isHeaderBgWhite(context)) {
            searchBoxView.setBackgroundColor(Color.WHITE)
        } else {
            val drawable = (findCachedView(R.id.iv_search_gongyi) as ImageView).getDrawable()
            drawable.setTint(context.resources.getColor(R.color.color_333333))
        }
    }

    override fun getHeaderTextColor(): Int {
        return if (TemplateManager.isHeaderBgWhite(context)) ContextCompat.getColor(context, R.color.color_a0a0a0) else Color.WHITE
    }

    override fun updateScanIcon() {
        // With the meal card open, the fold icon replaces the scan icon. Either icon is tinted
        // dark grey on a white header and white otherwise, except that the red theme uses its own
        // drawable with no tint.
        if (TemplateManager.isMealCardOpen(context)) {
            var drawable = ContextCompat.getDrawable(context, R.drawable.header_fold_icon)
            if (TemplateManager.isHeaderBgWhite(context)) {
                drawable = DrawableTintHelper.tintDrawable(
                    drawable,
                    context.resources.getColor(R.color.color_333333)
                )
            } else {
                drawable = DrawableTintHelper.tintDrawable(drawable, Color.WHITE)
            }
            tv_scan_icon.background = drawable
        } else {
            if (TemplateManager.isRedTheme(context)) {
                tv_scan_icon.setBackgroundResource(R.drawable.redtheme_scan)
            } else {
                var drawable = ContextCompat.getDrawable(context, R.drawable.scan_icon)
                if (TemplateManager.isHeaderBgWhite(context)) {
                    drawable = DrawableTintHelper.tintDrawable(
                        drawable,
                        context.resources.getColor(R.color.color_333333)
                    )
                } else {
                    drawable = DrawableTintHelper.tintDrawable(drawable, Color.WHITE)
                }
                tv_scan_icon.background = drawable
            }
        }
    }

    /**
     * Setting GONE frees the icon's space. The search layout then gets equal 15dp side padding,
     * and the box gets a light grey fill in place of whatever applyHeaderStyle set.
     */
    fun hideScanIcon() {
        tv_scan_icon.visibility = View.GONE
        val horizontalPadding =
            resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP)
        val layout = findCachedView(R.id.search_layout) as RelativeLayout
        layout.setPadding(horizontalPadding, 0, horizontalPadding, 0)
        searchBoxView.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.color_f7f7f7
            )
        )
    }

    /**
     * Empty override, so any entities passed in are ignored.
     */
    override fun setMenuEntities(entities: MutableList<MenuEntity>?) {}

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        // This replaces the listener that applyHeaderStyle gave searchBoxView (this view itself),
        // so taps on the box reach l instead.
        searchBoxView.setOnClickListener(l)
    }

    /**
     * Created lazily on the first findCachedView call.
     */
    private var viewCache: HashMap<Int, View>? = null

    // Looks up a child view by id, remembering the result for later calls.
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!!.get(viewId)
        // A null lookup is stored too, but get still returns null for it, so the next call
        // searches again.
        if (view == null) {
            view = findViewById(viewId)
            viewCache!!.put(viewId, view)
        }
        return view
    }
}
