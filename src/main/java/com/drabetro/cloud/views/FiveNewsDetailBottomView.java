/*
 * Keeps the item and detail its screen sets and shows only a fixed write_comment prompt.
 * getNewItem returns the last item set, or null before setNewItem is called.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;

/**
 * The bar under an item's comments: the prompt to write one, for the item it is given.
 */
public class FiveNewsDetailBottomView extends LinearLayout {

    private NewItem newItem;
    private NewsDetailEntity detailEntity;

    public FiveNewsDetailBottomView(Context context, AttributeSet attrs) {
        // The prompt is built in code rather than inflated, and its text never changes.
        super(context, attrs);
        TextView prompt = new TextView(context);
        prompt.setText(R.string.write_comment);
        addView(prompt);
    }

    public void setNewItem(NewItem newItem) {
        this.newItem = newItem;
    }

    public void setDetailEntity(NewsDetailEntity detailEntity) {
        this.detailEntity = detailEntity;
    }

    public NewItem getNewItem() {
        return newItem;
    }
}
