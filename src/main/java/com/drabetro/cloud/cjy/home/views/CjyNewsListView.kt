/*
 * Builds the home list template by turning a NewItem's contents into a vertical stack of rows
 * inside newsLayout. bindNewsItems sets container margins from slidertype and rebuilds every row
 * through createItemView. It then decides whether the bottom line and the header are shown.
 * createItemView picks the row layout from slidertype: a title-and-time row for 1, a single-line
 * marquee headline for 2, -2 and 3, and a right-picture news card for any other value. Each row
 * opens the news detail screen when tapped.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.AppData
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.gongyi.views.CustomMarqueeTextView
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.cloud.views.FiveNewsItemBottomView
import com.drabetro.cloud.views.FiveNewsItemCenterView
import com.drabetro.cloud.views.FiveNewsItemTopView
import com.drabetro.cloud.views.NewsItemReadedMarkView
import com.calnolor.cj_yun.R
import kotlinx.android.synthetic.main.cjy_news_list_view.view.*
import kotlin.math.abs

/**
 * 首页列表模版
 */
class CjyNewsListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * sliderType comes from the parent item, not the child, so all rows in one block share a
     * layout; views are inflated with a null parent and get their layout params when added or set
     * here.
     */
    private fun createItemView(item: NewItem, sliderType: Int): View {
        val itemView: View
        when (sliderType) {
            1 -> {
                itemView = LayoutInflater.from(AppData.getInstance().getScaleContext(context)).inflate(R.layout.cjy_news_list_item_view, null)
                val titleView = itemView.findViewById<TextView>(R.id.titleView)
                val dataTimeView = itemView.findViewById<TextView>(R.id.dataTimeView)
                titleView.text = item.title
                dataTimeView.text = item.published
            }
            // Headline rows are fixed to a 30dp height, and the title scrolls as a marquee only
            // when its measured width is larger than the screen width minus a margin.
            2, -2, 3 -> {
                itemView = LayoutInflater.from(AppData.getInstance().getScaleContext(context)).inflate(R.layout.item_gongyi_hot_news, null)
                val params: ViewGroup.LayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.height = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_30DP)
                itemView.layoutParams = params
                val tv_title = itemView.findViewById<CustomMarqueeTextView>(R.id.tv_hot_title)
                val tv_top: TextView = itemView.findViewById<TextView>(R.id.tv_top)
                val shadeView = itemView.findViewById<View>(R.id.shadeView)
                val dotView = itemView.findViewById<View>(R.id.viewDot)
                tv_title.text = item.title
                // For example, on a 1080 px screen where the 53dp margin resolves to 159 px, the
                // limit is 921 px, so a 900 px title stays still and a 950 px title scrolls.
                val measureText = abs(tv_title.paint.measureText(item.title))
                // Type 3 shows the theme-bordered top label in place of the dot, reserves the
                // wider margin and never shows the shade.
                if (sliderType == 3) {
                    val parentWidthM = ScreenUtils.getScreenWidth(context) - resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_53DP)
                    dotView.visibility = GONE
                    shadeView.visibility = GONE
                    tv_top.visibility = VISIBLE
                    val themeColor = ActivityUtils.getThemeColor(context)
                    tv_top.setTextColor(themeColor)
                    tv_top.background = ShapeUtils.createRectangleGradientDrawableWithBorder(resources.getDimension(com.zt.player.R.dimen.DIMEN_3DP), themeColor, Color.WHITE, resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP))
                    if (measureText > parentWidthM) {
                        tv_title.startMarquee()
                    }
                } else {
                    // Types 2 and -2 show a theme-tinted dot; the shade view is shown only when
                    // the title overflows and the marquee starts.
                    val parentWidthM = ScreenUtils.getScreenWidth(context) - resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_25DP)
                    tv_top.visibility = GONE
                    dotView.visibility = VISIBLE
                    dotView.backgroundTintList = ColorStateList.valueOf(ActivityUtils.getThemeColor(context))
                    if (measureText > parentWidthM) {
                        shadeView.visibility = VISIBLE
                        tv_title.startMarquee()
                    } else {
                        shadeView.visibility = GONE
                    }
                }
                // Tapping the title opens the same detail screen as the row listener attached
                // below.
                tv_title.setOnClickListener { onTitleClick(item, it) }
            }
            else -> {
                // Default card: the top, picture, bottom and read-mark subviews each bind the same
                // item.
                itemView = LayoutInflater.from(AppData.getInstance().getScaleContext(context)).inflate(R.layout.five_news_item_sytle_right_pic, null)
                val topView = itemView.findViewById<View>(R.id.news_item_top) as FiveNewsItemTopView
                val centerView = itemView.findViewById<View>(R.id.news_item_right_pic) as FiveNewsItemCenterView
                val bottomView = itemView.findViewById<View>(R.id.news_item_bottom) as FiveNewsItemBottomView
                val readedMarkView = itemView.findViewById<View>(R.id.news_item_mark) as NewsItemReadedMarkView
                topView.bindData(item)
                centerView.bindData(null, item, null)
                bottomView.bindData(null, item, null)
                readedMarkView.bindData(item)
                val params = bottomView.layoutParams as RelativeLayout.LayoutParams

                // Without a thumbnail the bottom bar sits below the title; otherwise it aligns to the picture once laid out
                if (TextUtils.isEmpty(item.thumb)) {
                    params.topMargin = bottomView.context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_25DP)
                    params.addRule(RelativeLayout.BELOW, R.id.news_item_top)
                    // An anchor of 0 clears any ALIGN_BOTTOM or LEFT_OF rule the layout XML set,
                    // leaving BELOW as the only placement rule.
                    params.addRule(RelativeLayout.ALIGN_BOTTOM, 0)
                    params.addRule(RelativeLayout.LEFT_OF, 0)
                } else {
                    // Posting defers the rule switch until after the top view's pending layout;
                    // until it runs, the same params object set just below still carries the XML
                    // rules.
                    topView.post { adjustBottomLayout(params, bottomView) }
                }
                bottomView.layoutParams = params

                val dimen = itemView.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP)
                // Only a top padding is applied, and only when the item requests it.
                itemView.setPadding(0, if (item.isPaddingTop) dimen else 0, 0, 0)
            }
        }
        itemView.setOnClickListener { onCardClick(item, it) }
        return itemView
    }

    /**
     * Moves the bottom bar so it aligns with the picture's bottom edge with a small top margin;
     * assigning layoutParams again requests a new layout.
     */
    private fun adjustBottomLayout(params: RelativeLayout.LayoutParams, bottomView: FiveNewsItemBottomView) {
        params.addRule(RelativeLayout.BELOW, 0)
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.news_item_right_pic)
        params.addRule(RelativeLayout.LEFT_OF, 0)
        params.topMargin = bottomView.context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP)
        bottomView.layoutParams = params
    }

    private fun onCardClick(item: NewItem, v: View) {
        ActivityUtils.startNewsDetailActivity(context, item)
    }

    private fun onTitleClick(newItem: NewItem, view: View) {
        ActivityUtils.startNewsDetailActivity(context, newItem)
    }

    /**
     * Empty contents are accepted only for types -2 and 3, where a clone of the item itself
     * becomes the single row; any other type returns without changing the view.
     */
    fun bindNewsItems(newItem: NewItem) {
        var contents = newItem.contents
        if (contents == null || contents.size == 0) {
            if (newItem.slidertype == -2 || newItem.slidertype == 3) {
                val items = ArrayList<NewItem>()
                items.add(newItem.clone())
                newItem.contents = items
            } else {
                return
            }
        }
        // Contents are read again because the branch above may have replaced them; the elvis
        // return only guards against null.
        contents = newItem.contents ?: return
        val padding5 = context.resources.getDimensionPixelOffset(com.zt.player.R.dimen.DIMEN_10DP)
        val padding10 = context.resources.getDimensionPixelOffset(com.zt.player.R.dimen.DIMEN_15DP)
        val padding15 = context.resources.getDimensionPixelOffset(com.zt.player.R.dimen.DIMEN_5DP)
        // Type 1 insets the whole block by padding10 on the sides and padding5 above and below;
        // other types run edge to edge and instead space the row area by padding15.
        if (newItem.slidertype == 1) {
            val params = ll_parent.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(padding10, padding5, padding10, padding5)
            val contentParams = newsLayout.layoutParams as LinearLayout.LayoutParams
            contentParams.setMargins(0, 0, 0, 0)
        } else {
            val params = ll_parent.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, 0, 0, 0)
            val contentParams = newsLayout.layoutParams as LinearLayout.LayoutParams
            contentParams.setMargins(0, padding15, 0, padding15)
        }
        // Rows are rebuilt from scratch on each bind, so binding again replaces the rows rather
        // than appending to them.
        newsLayout.removeAllViews()
        for (item in contents) {
            newsLayout.addView(createItemView(item, newItem.slidertype))
        }
        // This changes the passed NewItem, not the view.
        newItem.setTopVisible(false)
        // The bottom divider is shown only for types 2 and -2, and only when the item asks for it.
        if (newItem.isBottomVisible && (newItem.slidertype == 2 || newItem.slidertype == -2)) {
            bottom_line.visibility = VISIBLE
        } else {
            bottom_line.visibility = GONE
        }
        // gy_list_header is hidden in both branches; only list_header is ever shown.
        if (newItem.isIs_head_show) {
            gy_list_header.visibility = GONE
            list_header.visibility = VISIBLE
            list_header.bindData(newItem)
        } else {
            list_header.visibility = GONE
            gy_list_header.visibility = GONE
        }
    }

    init {
        // The root layout is inflated through the same scale context as the rows, so both follow
        // its sizing.
        LayoutInflater.from(AppData.getInstance().getScaleContext(context)).inflate(R.layout.cjy_news_list_view, this)
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_F7F8FA))
    }
}
