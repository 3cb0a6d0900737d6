/*
 * Lists live-room goods in a header/footer-aware recycler list, each row showing a thumbnail,
 * title and price. The adapter always binds through bindWithTheme. That method runs the plain bind
 * and then recolours the title for the light or dark theme chosen at construction. No code here
 * sets a colour on the price text.
 */
package com.drabetro.cloud.cjy.live.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.cjy.live.entity.LiveGoodsEntity
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.nostra13.universalimageloader.core.ImageLoader
import com.calnolor.cj_yun.R

class GoodsAdapter @JvmOverloads constructor(context: Context, private val darkMode: Boolean) :
    BaseRecyclerViewAdapter<LiveGoodsEntity>(context) {

    override fun onBindViewHolder(holder: RecyclerViewWithHeaderFooter.BaseViewHolder?, position: Int) {
        if (holder is GoodsViewHolder) {
            holder.bindWithTheme(item = mList[position], darkMode = darkMode)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerViewWithHeaderFooter.BaseViewHolder? {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.live_shopping_vertical_goods_list_item_view, null)
        return GoodsViewHolder(view)
    }

    inner class GoodsViewHolder(view: View) : RecyclerViewWithHeaderFooter.BaseViewHolder(view) {
        private val imageView: ImageView = view.findViewById(R.id.imageView)
        private val nameView: TextView = view.findViewById(R.id.nameView)
        private val priceView: TextView = view.findViewById(R.id.priceView)

        /**
         * Passes the thumbnail URL to the shared ImageLoader, with options built from the default
         * square thumb drawable.
         */
        fun bind(item: LiveGoodsEntity) {
            ImageLoader.getInstance().displayImage(
                item.thumb,
                imageView,
                ImageOptionsUtils.getOptions(R.drawable.default_square_thumb)
            )
            nameView.text = item.title
            // The price is shown as "￥ " followed by the price value. Only index 0, the currency
            // sign, gets the 12dp absolute size. For example, price 19.9 renders as "￥ 19.9" with
            // only the "￥" resized.
            val spannableStringBuilder = SpannableStringBuilder("￥ ${item.price}")
            /* 设置￥字体大小 */
            spannableStringBuilder.setSpan(
                AbsoluteSizeSpan(
                    itemView.context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_12DP)
                ), 0, 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            priceView.text = spannableStringBuilder
        }

        /**
         * Adds the theme on top of bind: white title text in dark mode and the dark text colour
         * otherwise. Setting a colour in both branches stops a recycled row from keeping a stale
         * title colour.
         */
        fun bindWithTheme(item: LiveGoodsEntity, darkMode: Boolean) {
            bind(item)
            if (darkMode) {
                nameView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff))
            } else {
                nameView.setTextColor(ContextCompat.getColor(mContext, R.color.color_202328))
            }
        }
    }
}
