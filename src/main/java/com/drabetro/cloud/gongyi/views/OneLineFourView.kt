/*
 * Reuses the OneLineTwoView grid as a four-column variant by supplying OneLineFourAdapter, whose
 * cells are a quarter of the screen wide, and reporting four columns.
 */
package com.drabetro.cloud.gongyi.views

import android.content.Context
import android.util.AttributeSet
import app.adapter.BaseListAdapter
import com.drabetro.cloud.cjy.view.OneLineTwoView
import com.drabetro.cloud.entities.NewItem

class OneLineFourView(context: Context, attrs: AttributeSet?, defStyleAttr: Int): OneLineTwoView(context, attrs, defStyleAttr) {

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    /**
     * A new adapter instance is returned on every call.
     */
    override fun getAdapter(): BaseListAdapter<NewItem> {
        return OneLineFourAdapter()
    }

    override fun getNumColumns(): Int {
        return 4
    }
}
