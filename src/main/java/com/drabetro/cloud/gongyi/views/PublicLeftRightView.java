/*
 * Shows the first three child items of a NewItem as three images, two stacked on the left and one
 * on the right, and opens the matching child's detail screen when one is tapped. The view sizes
 * itself at construction. setData fills the images and turns clicks on. onClick indexes the items
 * field from the most recent setData.
 */
package com.drabetro.cloud.gongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageDisplayUtils;
import com.drabetro.cloud.utils.ScreenUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calnolor.cj_yun.R;

import java.util.List;

@NBSInstrumented
public class PublicLeftRightView extends LinearLayout implements View.OnClickListener {

    private ImageView leftTopImage;

    private ImageView leftBottomImage;

    private ImageView rightImage;

    private List<NewItem> items;

    public PublicLeftRightView(Context context) {
        this(context, null);
    }

    public PublicLeftRightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublicLeftRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_public_left_right, this);
        leftTopImage = (ImageView) findViewById(R.id.iv_leftTop);
        leftBottomImage = (ImageView) findViewById(R.id.iv_leftBottom);
        rightImage = (ImageView) findViewById(R.id.iv_right);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The width is the full screen width. The height is the width minus the DIMEN_20DP
        // dimension, halved: a 1080 px screen with a 60 px dimension gives (1080 - 60) / 2 = 510
        // px.
        params.width = ScreenUtils.getScreenWidth(context);
        params.height = (params.width - getResources().getDimensionPixelSize(com.zt.player.R.dimen
                .DIMEN_20DP)) / 2;
        setLayoutParams(params);
    }

    public void setData(NewItem newItem) {
        items = newItem.getItems();
        // Needs at least three children. With fewer, this call sets no images and removes the
        // listeners, because items has already been replaced.
        if (items == null || items.size() < 3) {
            leftTopImage.setOnClickListener(null);
            leftBottomImage.setOnClickListener(null);
            rightImage.setOnClickListener(null);
            return;
        }

        // Child 0 goes top-left, child 1 bottom-left and child 2 on the right. These indexes match
        // the cases in onClick.
        ImageDisplayUtils.displayImage(items.get(0).getIcon(), leftTopImage, ImageOptionsUtils.getListOptions(4));
        ImageDisplayUtils.displayImage(items.get(1).getIcon(), leftBottomImage, ImageOptionsUtils.getListOptions(4));
        ImageDisplayUtils.displayImage(items.get(2).getIcon(), rightImage, ImageOptionsUtils.getListOptions(19));
        leftTopImage.setOnClickListener(this);
        leftBottomImage.setOnClickListener(this);
        rightImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the three images ever get this listener, and each of their ids has a case below, so
        // item is set before it is used.
        NewItem item = null;
        switch (v.getId()) {
            case R.id.iv_leftTop:
                // This is safe only after a successful setData. Click listeners are attached only
                // when items holds at least three entries.
                item = items.get(0);
                break;
            case R.id.iv_leftBottom:
                item = items.get(1);
                break;
            case R.id.iv_right:
                item = items.get(2);
                break;
        }

        ActivityUtils.startNewsDetailActivity(getContext(), item);
        NBSActionInstrumentation.onClickEventExit();
    }
}
