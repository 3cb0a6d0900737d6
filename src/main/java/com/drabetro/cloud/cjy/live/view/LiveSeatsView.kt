package com.drabetro.cloud.cjy.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.drabetro.cloud.cjy.live.entity.Seat

/**
 * The seats (streams) of a live, one row each, in a row or (vertical) a column; a tap picks one.
 */
class LiveSeatsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var callBack: ((View, Seat) -> Unit)? = null

    fun setSeats(seats: List<Seat>?, vertical: Boolean) {
        orientation = if (vertical) VERTICAL else HORIZONTAL
        removeAllViews()
        seats?.forEachIndexed { index, seat ->
            val item = TextView(context)
            item.text = seat.title ?: (index + 1).toString()
            item.setPadding(20, 20, 20, 20)
            item.setOnClickListener { callBack?.invoke(it, seat) }
            addView(item)
        }
    }

    fun setCallBack(callBack: (View, Seat) -> Unit) {
        this.callBack = callBack
    }
}
