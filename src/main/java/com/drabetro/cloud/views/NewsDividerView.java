/*
 * A plain view painted in the divider colour whose height is always 10dp, whatever its layout
 * params say, and whose width is whatever its parent offers.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calnolor.cj_yun.R;

/**
 * The grey gap a feed puts between its modules.
 */
public class NewsDividerView extends View {

    public NewsDividerView(Context context) {
        this(context, null);
    }

    public NewsDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.news_divider_color));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored entirely, and the width takes the spec's size in any mode, so
        // WRAP_CONTENT still fills the offered width.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP));
    }
}
