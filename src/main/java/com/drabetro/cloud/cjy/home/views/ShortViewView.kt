/*
 * Extends HorizontalShortVideoView with its own item layout and adds an account row to each bound
 * item. After the base class binds the item, the row is hidden if the avatar is null or empty.
 * Otherwise the row shows the account name and loads the avatar through GlideHelper. Child views
 * are found once and cached by id.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.utils.glide.GlideHelper
import com.drabetro.cloud.views.HorizontalShortVideoView
import com.drabetro.cloud.views.RoundImageView
import com.calnolor.cj_yun.R

class ShortViewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalShortVideoView(context, attrs, defStyleAttr) {


    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Supplies the layout that the base class inflates for this item.
     */
    override fun getLayoutId(): Int {
        return R.layout.cjy_short_video_item
    }

    override fun initView(context: Context?) {
        super.initView(context)

    }

    override fun bindData(item: NewItem?) {
        super.bindData(item)
        // The item must not be null here; the !! throws for a null item once the base class has
        // handled it.
        if (item!!.account_avatar == null || TextUtils.isEmpty(
                item.account_avatar
            )
        ) {
            getCachedView<LinearLayout>(R.id.ll_account)!!.visibility = View.GONE
        } else {
            getCachedView<LinearLayout>(R.id.ll_account)!!.visibility = View.VISIBLE
            getCachedView<TextView>(R.id.tv_account)!!.text = item.account_name

            GlideHelper.with(context)
                .loadImage(
                    item.account_avatar, getCachedView<RoundImageView>(R.id.iv_avatar),
                    ImageOptionsUtils.getGlideOptions(16)
                )
        }

    }

    /**
     * First call searches with findViewById, later calls read the map; ids not found are searched
     * again each time.
     */
    fun <T : View> getCachedView(id: Int): T? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = findViewById(id)
            if (cachedView != null) {
                viewCache[id] = cachedView
            }
        }
        return if (cachedView == null) null else cachedView as? T
    }
}
