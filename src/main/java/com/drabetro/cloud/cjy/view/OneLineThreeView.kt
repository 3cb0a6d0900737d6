/*
 * Extends OneLineTwoView by returning 3 from getNumColumns and a new OneLineThreeAdapter from
 * getAdapter; all other behavior is inherited.
 */
package com.drabetro.cloud.cjy.view

import android.content.Context
import android.util.AttributeSet
import app.adapter.BaseListAdapter
import com.drabetro.cloud.entities.NewItem

class OneLineThreeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    OneLineTwoView(context, attrs, defStyleAttr) {
    override fun getNumColumns(): Int {
        return 3
    }

    /**
     * Returns a fresh adapter instance on every call.
     */
    override fun getAdapter(): BaseListAdapter<NewItem> {
        return OneLineThreeAdapter()
    }
}
