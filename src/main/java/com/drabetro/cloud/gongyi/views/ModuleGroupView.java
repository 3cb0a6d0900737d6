/*
 * Shows a titled group of charity contents, with one clickable row for each content, built in a
 * plain LinearLayout. Every bind clears the old rows and builds new ones from the item's contents.
 * An item without contents shows only its title.
 */
package com.drabetro.cloud.gongyi.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageDisplayUtils;

import java.util.List;

/**
 * A titled group of charity items ("publicitemgroup"), or just the title ("publictitle", an item
 * without contents). Each content is a row (picture, title, summary) that opens its page.
 */
public class ModuleGroupView extends LinearLayout {

    private final TextView titleView;
    private final LinearLayout itemsLayout;

    public ModuleGroupView(Context context) {
        this(context, null);
    }

    public ModuleGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_module_group, this);
        titleView = findViewById(R.id.tv_group_title);
        itemsLayout = findViewById(R.id.ll_group_items);
    }

    /**
     * The list (parent) the row sits in gives the inflater its context; the rows are rebuilt on
     * every bind.
     */
    public void bindData(NewItem item, RecyclerViewWithHeaderFooter parent) {
        titleView.setText(item.getTitle());
        titleView.setVisibility(TextUtils.isEmpty(item.getTitle()) ? GONE : VISIBLE);
        // The old rows are removed first, so rebinding the same view does not stack rows.
        itemsLayout.removeAllViews();
        List<NewItem> contents = item.getContents();
        // Null contents leave just the title, which is the title-only case. An empty list also
        // adds no rows.
        if (contents == null) {
            return;
        }
        // The parent's context is used when there is one. Without a parent, this view's own
        // context is used.
        LayoutInflater inflater = LayoutInflater.from(parent == null ? getContext() : parent.getContext());
        for (final NewItem content : contents) {
            // Passing false gives the row this layout's parameters without adding it yet. It is
            // added at the end of the loop.
            View row = inflater.inflate(R.layout.item_charity_row, itemsLayout, false);
            ((TextView) row.findViewById(R.id.tv_row_title)).setText(content.getTitle());
            TextView desc = row.findViewById(R.id.tv_row_desc);
            desc.setText(content.getSummary());
            desc.setVisibility(TextUtils.isEmpty(content.getSummary()) ? GONE : VISIBLE);
            ImageView thumb = row.findViewById(R.id.iv_row_thumb);
            // The image is hidden when there is no picture address, but displayImage is still
            // called with it.
            thumb.setVisibility(TextUtils.isEmpty(content.getThumb()) ? GONE : VISIBLE);
            ImageDisplayUtils.displayImage(content.getThumb(), thumb, ImageOptionsUtils.getListOptions(4));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row's listener captures its own content, so a tap opens that row's
                    // page.
                    ActivityUtils.startNewsDetailActivity(getContext(), content);
                }
            });
            itemsLayout.addView(row);
        }
    }
}
