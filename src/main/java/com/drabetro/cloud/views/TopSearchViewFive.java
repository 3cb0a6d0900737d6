package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.activities.FiveSearchNewsActivity;
import com.drabetro.cloud.entities.MenuEntity;

import java.util.List;

/**
 * The search box in the home's header: a tap on the box opens the search. Each kind of header
 * gives its layout (with the box searchBoxView, its hint tv_search_hint and the scan icon
 * tv_scan_icon), the box's look, the hint's colour and the scan icon.
 */
public abstract class TopSearchViewFive extends RelativeLayout implements View.OnClickListener {

    protected View searchBoxView;
    protected View tv_scan_icon;

    public TopSearchViewFive(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        searchBoxView = findViewById(R.id.searchBoxView);
        tv_scan_icon = findViewById(R.id.tv_scan_icon);
        applyHeaderStyle();
        ((TextView) findViewById(R.id.tv_search_hint)).setTextColor(getHeaderTextColor());
        updateScanIcon();
    }

    protected abstract int getLayoutId();

    /**
     * Styles the box for the header's background and listens to its taps.
     */
    protected abstract void applyHeaderStyle();

    /**
     * The colour of the hint in the box.
     */
    protected abstract int getHeaderTextColor();

    /**
     * Shows the scan icon that fits the header.
     */
    protected abstract void updateScanIcon();

    /**
     * Hands the box the home's menus.
     */
    public abstract void setMenuEntities(List<MenuEntity> entities);

    @Override
    public void onClick(View v) {
        if (v == searchBoxView) {
            getContext().startActivity(new Intent(getContext(), FiveSearchNewsActivity.class));
        }
    }
}
