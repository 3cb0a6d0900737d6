/*
 * Holds the views of one slide row and, when it is created, sizes the image to the full screen
 * width at a 16:9 ratio. The getters give the adapter access to each view.
 */
package com.drabetro.cloud.cjy.home

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.adapter.BaseListAdapter2
import com.drabetro.cloud.utils.ScreenUtils
import com.calnolor.cj_yun.R

class HomeSlideViewHolder(view: View, clickListener: BaseListAdapter2.OnItemClickListener?) :
    BaseListAdapter2.BaseViewHolder(view, clickListener) {
    private val image: ImageView
    private val title: TextView
    private val avatar: ImageView
    private val account: TextView
    private val accountLayout: LinearLayout

    init {
        image = view.findViewById(R.id.five_slide_image)
        title = view.findViewById(R.id.five_slide_title)
        avatar = view.findViewById(R.id.iv_avatar)
        account = view.findViewById(R.id.tv_account)
        accountLayout = view.findViewById(R.id.ll_account)
        // Image fills the screen width with a 16:9 ratio
        val width: Int = ScreenUtils.getScreenWidth(view.getContext())
        // Integer division rounds down; for example, a width of 1080 gives 1080*9/16 = 607.
        val height = width * 9 / 16
        var imageParams: ViewGroup.LayoutParams? = image.getLayoutParams()
        // A view with no layout params gets new ones. Width and height are then set again in both
        // cases, and the params are reapplied so the view updates.
        if (imageParams == null) {
            imageParams = ViewGroup.LayoutParams(width, height)
        }
        imageParams.width = width
        imageParams.height = height
        image.setLayoutParams(imageParams)
    }

    fun getImage(): ImageView {
        return image
    }

    fun getTitle(): TextView {
        return title
    }

    fun getAvatar(): ImageView {
        return avatar
    }

    fun getAccountLayout(): LinearLayout {
        return accountLayout
    }

    fun getAccount(): TextView {
        return account
    }
}
