/*
 * A small grey label that stays hidden until bindData shows it for an item that reports it has
 * been read.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.entities.NewItem;

/**
 * The small "read" mark of a news row: shown when the member has opened the item.
 */
public class NewsItemReadedMarkView extends AppCompatTextView {

    public NewsItemReadedMarkView(Context context) {
        this(context, null);
    }

    public NewsItemReadedMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.news_item_readed);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setTextColor(getResources().getColor(R.color.color_999999));
        // Starts GONE so an unbound row leaves no gap where the mark would be.
        setVisibility(GONE);
    }

    public void bindData(NewItem item) {
        // Visibility is set both ways, so a recycled row never keeps the state of the item it
        // showed before.
        setVisibility(item.isReaded() ? VISIBLE : GONE);
    }
}
