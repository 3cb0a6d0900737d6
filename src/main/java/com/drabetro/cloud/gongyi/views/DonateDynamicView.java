/*
 * Pairs a DonateDynamicFlipper with three column labels. setData hands the item's contents to the
 * flipper, then takes the label texts from the first content's handdata.
 */
package com.drabetro.cloud.gongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.entities.NewItem;
import com.calnolor.cj_yun.R;

import java.util.List;

public class DonateDynamicView extends LinearLayout {
    private DonateDynamicFlipper flipper;
    private TextView nameView, addressView, donateView;

    public DonateDynamicView(Context context) {
        this(context, null);
    }

    public DonateDynamicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonateDynamicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_donate_dynamic, this);

        flipper  = (DonateDynamicFlipper) findViewById(R.id.dynamic_flipper);

        nameView = (TextView) findViewById(R.id.tv_namekey);
        addressView = (TextView) findViewById(R.id.tv_addresskey);
        donateView = (TextView) findViewById(R.id.tv_donateskey);
    }

    public void setData(NewItem item) {
        // The flipper runs before the checks below and ignores a null or empty list itself.
        // Passing 0 keeps its stored interval, which is 4000 ms unless an earlier call set
        // another.
        flipper.setData(item.getContents(), 0);

        List<NewItem> items = item.getContents();
        if (items == null || items.size() == 0){
            return;
        }
        // The labels come only from the first content; if it lacks handdata they stay unchanged
        // while the flipper may still show later records.
        if (items.get(0).getHanddata() == null){
            return;
        }
        NewItem.HandData handData = items.get(0).getHanddata();
        nameView.setText(handData.getNameKey());
        addressView.setText(handData.getAddresskey());
        donateView.setText(handData.getDonateskey());
    }
}
