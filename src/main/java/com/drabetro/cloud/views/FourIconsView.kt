/*
 * Shows up to four square tiles, each with an icon and a title, and below them a news panel with
 * at most two headlines for the selected tile. bindItem fills the tiles from a NewItem's
 * fourIcons, stores each entry in its tile's tag, then selects the first tile; a click selects
 * another. Selecting restyles every tile, records selectedIndex, and rebuilds the news panel from
 * the chosen tile's tag. onMeasure sizes the tiles to share the width, and refreshItemStyle lets
 * an image listener restyle a tile once its icon arrives.
 */
package com.drabetro.cloud.views

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.entities.NewItem
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.nostra13.universalimageloader.core.ImageLoader
import com.calnolor.cj_yun.R

@NBSInstrumented
class FourIconsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Index into layoutArray of the tile last styled as selected; it starts at 0, which matches
     * the first tile that bindItem selects.
     */
    private var selectedIndex = 0
    /**
     * Resolved on first use, which happens inside initView after the layout is inflated; resolving
     * it before inflation would find no tiles.
     */
    private val layoutArray: ArrayList<LinearLayout> by lazy {
        arrayListOf(
            findViewById(R.id.linearLayout1),
            findViewById(R.id.linearLayout2),
            findViewById(R.id.linearLayout3),
            findViewById(R.id.linearLayout4)
        )
    }
    private val themeColor: Int by lazy {
        ActivityUtils.getThemeColor(context)
    }
    private val defaultTextColor: Int by lazy {
        resources.getColor(R.color.color_6a6a6a)
    }
    private val defaultBgColor: Int by lazy {
        resources.getColor(R.color.color_fafafa)
    }
    /**
     * Gap between neighbouring tiles, counted three times in onMeasure.
     */
    private val padding: Int by lazy {
        resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP)
    }
    /**
     * Margin on each outer side of the row, counted twice in onMeasure and halved to place the
     * news indicator.
     */
    private val outerPadding: Int by lazy {
        resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP)
    }

    /**
     * This block comes after the lazy properties because Kotlin runs initializers in order; placed
     * earlier, initView would reach delegates not yet created.
     */
    init {
        initView(context)
    }

    private fun createBackground(bgColor: Int): RoundRectDrawable {
        return RoundRectDrawable(
            resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_3DP),
            resources.getColor(R.color.color_594e4e4e),
            0,
            resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP),
            bgColor, null, null
        )
    }

    /**
     * Expects a tile whose first child is the icon ImageView and whose second is the title
     * TextView. Selected tiles get the theme color on a white background; the others get the
     * default gray on the default background.
     */
    private fun updateItemStyle(view: ViewGroup?, isSelected: Boolean) {
        if (view == null) {
            return
        }
        if (isSelected) {
            selectedIndex = layoutArray.indexOf(view)
        }
        val iconImageView = view.getChildAt(0) as ImageView
        val textView = view.getChildAt(1) as TextView
        val iconColor = if (isSelected) {
            themeColor
        } else {
            defaultTextColor
        }
        val iconBgColor = if (isSelected) {
            Color.WHITE
        } else {
            defaultBgColor
        }
        iconImageView.drawable?.let {
            // mutate gives this drawable its own state, so the color filter does not tint other
            // drawables loaded from the same resource.
            val wrappedDrawable = it.mutate()
            wrappedDrawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
            iconImageView.setImageDrawable(wrappedDrawable)
        }
        textView.setTextColor(iconColor)
        // A fresh background is built on each call rather than recoloring the existing one.
        view.background = createBackground(iconBgColor)
    }

    private fun selectItem(view: View?) {
        if (null == view) {
            return
        }
        // Compares by identity, so a view outside layoutArray leaves every tile unselected while
        // its tag still drives the news panel.
        layoutArray.forEach {
            if (view == it) {
                updateItemStyle(it, true)
            } else {
                updateItemStyle(it, false)
            }
        }
        // The tile's tag holds a NewItem set by setGridIconData; a tile without one hides the news
        // panel.
        setNewsData(view)
    }

    private fun setGridIconData(item: NewItem) {
        // Caps the count at four tiles, and extra fourIcons entries are ignored; six entries fill
        // all four tiles, while two fill only tiles 1 and 2.
        val size = Math.min(item.fourIcons.size, layoutArray.size)
        for (i in 0 until size) {
            val mIcon = item.fourIcons[i] as NewItem
            val layout = layoutArray[i]
            val mLogoView = layout.getChildAt(0) as ImageView
            val mTitleView = layout.getChildAt(1) as TextView
            // The listener gets the tile index so it can call refreshItemStyle once the image is
            // shown.
            ImageLoader.getInstance().displayImage(mIcon.icon,
                mLogoView,
                GridImageLoadListener(mLogoView, this, i))
            mTitleView.text = mIcon.title
            layout.tag = item.fourIcons[i]
        }
        // Tiles without an entry lose any tag from an earlier bind, so selecting them hides the
        // news panel.
        for (i in size until layoutArray.size) {
            layoutArray[i].tag = null
        }
    }

    private fun setNewsData(v: View) {
        val item = v.tag as? NewItem
        if (item == null || item.contents == null || item.contents.isEmpty()) {
            findViewById<LinearLayout>(R.id.news_layout).visibility = View.GONE
            return
        }
        findViewById<LinearLayout>(R.id.news_layout).visibility = View.VISIBLE
        // Posted so that layout has set the tile's x and width first. The indicator sits at the
        // tile's left plus half the outer margin plus half the tile width; for example, x 270,
        // margin 45 and width 225 give 270 + 22 + 112 = 404.
        post {
            findViewById<ImageView>(R.id.up_indicator).x = v.x + (outerPadding shr 1) + (v.width shr 1)
        }
        // Each headline's tag holds its NewItem, which this listener passes to the detail screen.
        val mNewsItemClickListener = OnClickListener { v1 ->
            val item1 = v1.tag as NewItem
            ActivityUtils.startNewsDetailActivity(context, item1)
        }
        // A single item fills news1 only, and news2 is hidden. With more than two items,
        // only the first two are shown.
        if (item.contents.size == 1) {
            findViewById<TextView>(R.id.news1).text = (item.contents[0] as NewItem).title
            findViewById<TextView>(R.id.news1).tag = item.contents[0]
            findViewById<TextView>(R.id.news1).setOnClickListener(mNewsItemClickListener)
            findViewById<TextView>(R.id.news2).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.news2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.news1).text = (item.contents[0] as NewItem).title
            findViewById<TextView>(R.id.news1).tag = item.contents[0]
            findViewById<TextView>(R.id.news1).setOnClickListener(mNewsItemClickListener)

            findViewById<TextView>(R.id.news2).text = (item.contents[1] as NewItem).title
            findViewById<TextView>(R.id.news2).tag = item.contents[1]
            findViewById<TextView>(R.id.news2).setOnClickListener(mNewsItemClickListener)
        }
    }

    fun bindItem(item: NewItem?) {
        // A null item, or one with no fourIcons, hides the whole view.
        if (item != null && item.fourIcons != null && item.fourIcons.isNotEmpty()) {
            visibility = View.VISIBLE
            setGridIconData(item)
            // Each bind resets the selection to the first tile, which also builds that tile's news
            // panel.
            selectItem(findViewById<LinearLayout>(R.id.linearLayout1))
        } else {
            visibility = View.GONE
        }
    }

    fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_four_icons_layout, this)
        layoutArray.forEach {
            it.setOnClickListener(this)
            it.background = createBackground(defaultBgColor)
        }
    }

    /**
     * initView registers this listener on the four tiles, so a click restyles them and refreshes
     * the news panel.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        selectItem(v)
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val deviceWith = MeasureSpec.getSize(widthMeasureSpec)
        // Subtracts both outer margins and the three gaps, then splits the rest four ways; for
        // example, width 1080, outerPadding 45 and padding 30 give (1080 - 90 - 90) / 4 = 225.
        // Height is set equal, so the tiles are square.
        val itemWidth = (deviceWith - (outerPadding shl 1) - 3 * padding) / 4
        layoutArray.forEach {
            val layoutParams = it.layoutParams
            layoutParams.width = itemWidth
            layoutParams.height = itemWidth
        }
        // The layout params are set before super.onMeasure so the children are measured at the new
        // size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Styles one tile again, as its selection asks; GridImageLoadListener calls it once the tile's
     * icon has loaded.
     */
    internal fun refreshItemStyle(index: Int) {
        updateItemStyle(layoutArray[index], index == selectedIndex)
    }
}
