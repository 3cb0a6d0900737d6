/*
 * Adapts CmsSpinner for this module with its own layout and text color; the JvmOverloads
 * constructor allows inflation from XML.
 */
package com.drabetro.cloud.rongjun.code

import android.content.Context
import android.util.AttributeSet
import com.drabetro.cloud.views.CmsSpinner
import com.calnolor.cj_yun.R

class RongJunSpinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CmsSpinner(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.rongjun_code_spinner

    override fun getTextColor() = R.color.color_333333
}
