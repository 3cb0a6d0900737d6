package com.drabetro.cloud.gongyi.views;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calnolor.cj_yun.R;

/**
 * The floating badge of the charity home, at the bottom end of the screen over the pages. It
 * shows on the home tab only, and folds half off the edge as the page scrolls.
 */
public class LevitateView extends FrameLayout {

    public LevitateView(Activity activity) {
        super(activity);
        ImageView icon = new ImageView(activity);
        icon.setImageResource(R.drawable.gy_levitate_icon);
        addView(icon);
        int margin = getResources().getDimensionPixelSize(R.dimen.gy_levitate_margin);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.BOTTOM);
        params.setMargins(margin, margin, margin, getResources().getDimensionPixelSize(R.dimen.gy_levitate_bottom));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this, params);
    }

    public void setHomeTab(boolean homeTab) {
        setVisibility(homeTab ? VISIBLE : GONE);
    }

    /**
     * Folds the badge by how far the page scrolled: 0 shows it whole, 100 (or more) half of it.
     */
    public void expandOrCollapse(int progress) {
        int clamped = Math.max(0, Math.min(100, progress));
        setTranslationX(getWidth() / 2f * clamped / 100f);
    }

    /**
     * Takes the badge off the screen.
     */
    public void release() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
