/*
 * Cycles through one inflated row per donation record, each showing a name, an address and a
 * donation count. The constructor sets marquee in and out animations to 500 ms. setData rebuilds
 * all children, sets the interval and starts flipping.
 */
package com.drabetro.cloud.gongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.drabetro.cloud.entities.NewItem;
import com.calnolor.cj_yun.R;

import java.util.List;

public class DonateDynamicFlipper extends ViewFlipper {
    private Context context;
    /**
     * In milliseconds; 4000 is kept whenever no positive interval has been passed to setData.
     */
    private int flipInterval = 4000;
    private int animDuration = 500;

    public DonateDynamicFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_in);
        inAnim.setDuration(animDuration);
        setInAnimation(inAnim);
        Animation outAnim = AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_out);
        outAnim.setDuration(animDuration);
        setOutAnimation(outAnim);
    }

    /**
     * The interval is given in seconds, so 3 becomes 3000 ms. Zero or a negative value keeps the
     * stored interval. A null or empty list returns at once and leaves the current rows and
     * flipping unchanged.
     */
    public void setData(List<NewItem> items, int flipInterval) {
        if (items == null || items.size() == 0) {
            return;
        }
        removeAllViews();
        if (flipInterval > 0) {
            this.flipInterval = flipInterval * 1000;
        }
        setFlipInterval(this.flipInterval);

        for (int i = 0; i < items.size(); i++) {
            NewItem item = items.get(i);
            // Records without handdata get no row; if all are skipped the flipper has no children,
            // but startFlipping is still called.
            if (item.getHanddata() == null) {
                continue;
            }
            // Inflating with a null parent means the layout_ attributes on the row layout's root
            // are not applied.
            View dynamicView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_flipper, null);

            TextView nameView = dynamicView.findViewById(R.id.tv_name);
            TextView addressView = dynamicView.findViewById(R.id.tv_address);
            TextView donatesView = dynamicView.findViewById(R.id.tv_count);

            nameView.setText(item.getHanddata().getName());
            addressView.setText(item.getHanddata().getAddress());
            donatesView.setText(item.getHanddata().getDonates());

            addView(dynamicView);
        }
        startFlipping();
    }
}
