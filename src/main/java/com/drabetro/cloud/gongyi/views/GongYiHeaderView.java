/*
 * Shows a module's header from one item: its title, with a "more" link only when the item has a
 * url. A tap on "more" opens the item's page.
 */
package com.drabetro.cloud.gongyi.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;

/**
 * The header of a module in the charity home: the module's title and, when the module has a page
 * of its own (a url), a "more" that opens it.
 */
public class GongYiHeaderView extends LinearLayout {

    private final TextView titleView;
    private final TextView moreView;

    public GongYiHeaderView(Context context) {
        this(context, null);
    }

    public GongYiHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_gongyi_header, this);
        titleView = findViewById(R.id.tv_gongyi_header_title);
        moreView = findViewById(R.id.tv_gongyi_header_more);
    }

    public void bindData(final NewItem item) {
        // Falls back to the item's name when its title is empty.
        titleView.setText(TextUtils.isEmpty(item.getTitle()) ? item.getName() : item.getTitle());
        if (TextUtils.isEmpty(item.getUrl())) {
            moreView.setVisibility(GONE);
            // The listener is cleared as well as hidden, so a rebound header does not keep a tap
            // from an earlier item.
            moreView.setOnClickListener(null);
        } else {
            moreView.setVisibility(VISIBLE);
            moreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item itself is passed to the detail page, which gets its url from there.
                    ActivityUtils.startNewsDetailActivity(getContext(), item);
                }
            });
        }
    }
}
