package com.drabetro.cloud.gongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The sideways-scrolling strip under the header of the donation summary (layout_public_trends,
 * id subContent); it shows whatever its layout puts in it.
 */
public class SubContentScrollView extends HorizontalScrollView {

    public SubContentScrollView(Context context) {
        super(context);
    }

    public SubContentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
