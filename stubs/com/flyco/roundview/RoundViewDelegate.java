/*
 * Stand-in for FlycoRoundView's RoundViewDelegate (com.flyco.roundview), which no registry serves:
 * gives its view a rounded background of the colour it is told. Called members only.
 */
package com.flyco.roundview;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RoundViewDelegate {

    private final View view;
    private final GradientDrawable background = new GradientDrawable();

    public RoundViewDelegate(View view) {
        this.view = view;
        background.setCornerRadius(4 * view.getResources().getDisplayMetrics().density);
    }

    /** Sets the background colour. */
    public void setBackgroundColor(int color) {
        background.setColor(color);
        view.setBackground(background);
    }
}
