/*
 * Shows a short text in a borderless popup that takes no touches. setText styles the TextView, and
 * show measures it, opens the popup centred just above the anchor and plays a rise-and-fade
 * animation whose end dismisses the popup. The text should be set before show, so the measurement
 * matches what is drawn.
 */
package com.drabetro.cloud.gongyi.views.praise;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short text (such as "+1") that rises from an anchor view and fades out.
 */
public class PraiseFloatView extends PopupWindow {

    private static final int DURATION = 800;

    private final TextView textView;

    public PraiseFloatView(Context context) {
        super(context);
        textView = new TextView(context);
        setContentView(textView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        // The popup takes no touches, so taps reach the views beneath it.
        setTouchable(false);
    }

    /**
     * The text, its colour and its size in sp.
     */
    public void setText(String text, int color, int textSize) {
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * Shows the text above the anchor, lets it rise and fade, then closes.
     */
    public void show(View anchor) {
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // A drop-down opens below the anchor, so the y offset lifts it by the anchor's height plus
        // the text's: an anchor 100 by 60 and text 40 by 30 give offsets 30 and -90, which puts
        // the text centred on the anchor's top edge.
        showAsDropDown(anchor, (anchor.getWidth() - textView.getMeasuredWidth()) / 2,
                -anchor.getHeight() - textView.getMeasuredHeight());
        AnimationSet set = new AnimationSet(true);
        // The text rises by its own height while its alpha goes from 1 to 0, both over the same
        // 800 ms.
        set.addAnimation(new TranslateAnimation(0, 0, 0, -textView.getMeasuredHeight()));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(DURATION);
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted, so the window is removed after the animation callback returns and not
                // during it.
                textView.post(PraiseFloatView.this::dismiss);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        textView.startAnimation(set);
    }
}
