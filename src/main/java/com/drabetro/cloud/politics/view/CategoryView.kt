/*
 * Inflates a header layout into this RelativeLayout and binds a CategoryAdapter to the grid inside
 * it. The grid gets its adapter once, during construction.
 */
package com.drabetro.cloud.politics.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.common.base.module.adapter.CategoryAdapter
import com.drabetro.cloud.views.ScrollViewGridView
import com.calnolor.cj_yun.R

class CategoryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Property initializers run before the init block in declaration order, so the adapter already
     * exists when the grid is bound.
     */
    private val adapter = CategoryAdapter(context)

    init {
        LayoutInflater.from(context).inflate(R.layout.ask_politics_head, this)
        val gridView: ScrollViewGridView = findViewById(R.id.ask_category_grid) as ScrollViewGridView
        gridView.setAdapter(adapter)
    }

    fun setOnItemClickListener(listener: () -> Any) {
    }
}
