/*
 * Turns a text view into a one-line title that scrolls sideways forever, but only once
 * startMarquee is called.
 */
package com.drabetro.cloud.gongyi.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line title that scrolls sideways, without end, once startMarquee is called.
 */
public class CustomMarqueeTextView extends AppCompatTextView {

    public CustomMarqueeTextView(Context context) {
        super(context);
    }

    public CustomMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startMarquee() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        // A marquee only moves while its view is selected or focused, so the title stays still
        // without this call.
        setSelected(true);
    }
}
