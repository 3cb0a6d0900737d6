package com.drabetro.cloud.gongyi.views

import android.content.Context
import android.util.AttributeSet
import com.drabetro.cloud.views.FiveSlideNewsView
import com.calnolor.cj_yun.R

/**
 * The wide slider (slider type 4): wide pages with a WideScreenNewsPointsView under them.
 */
class WideScreenSlideNewsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FiveSlideNewsView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        return R.layout.widescreen_slide_news_view
    }
}
