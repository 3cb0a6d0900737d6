/*
 * Shows one NewItem as a row with its title, its publish time as given, and an optional cover
 * image. The views are found once at construction. setData then writes into them and can be called
 * again to show another item.
 */
package com.drabetro.cloud.gongyi.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnolor.cj_yun.R;

@NBSInstrumented
public class PublicListView extends RelativeLayout implements View.OnClickListener {

    private TextView titleText;

    private TextView publishTimeText;

    private TextView praiseNumText;

    private ImageView coverImage;

    private ImageView praiseStateImage;

    public PublicListView(Context context) {
        this(context, null);
    }

    public PublicListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublicListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_discuss_module, this);
        titleText = (TextView) findViewById(R.id.tv_discuss_title);
        coverImage = (ImageView) findViewById(R.id.iv_discuss_cover);
        praiseStateImage = (ImageView) findViewById(R.id.iv_praise_state);
        praiseNumText = (TextView) findViewById(R.id.tv_praise_num);
        publishTimeText = (TextView) findViewById(R.id.tv_publish_time);
    }

    public void setData(NewItem newItem) {
        titleText.setText(newItem.getTitle());
        publishTimeText.setText(newItem.getPublished());
        // TextUtils.isEmpty treats both null and "" as empty. Visibility is set in both branches,
        // so reusing this view for an item without a thumbnail hides the previous item's cover.
        if (!TextUtils.isEmpty(newItem.getThumb())) {
            coverImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(newItem.getThumb(), coverImage, ImageOptionsUtils.getListOptions(15));
        } else {
            coverImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }
}
