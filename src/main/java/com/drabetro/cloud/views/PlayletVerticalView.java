/*
 * Rebuilds its own children on each bindData. It inflates one row per drama, fills in the cover,
 * name and summary, and stacks the rows vertically, with a tap on a row opening that drama's
 * detail page.
 */
package com.drabetro.cloud.views;

import android.content.Context;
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
import com.drabetro.cloud.utils.glide.GlideHelper;

import java.util.List;

/**
 * Short-drama group of a "sketch" module laid out top to bottom: one row per drama (the module's
 * contents) with its cover, name and summary; a tapped row opens its page. Hidden when the group
 * is empty.
 */
public class PlayletVerticalView extends LinearLayout {

    public PlayletVerticalView(Context context) {
        this(context, null);
    }

    public PlayletVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void bindData(RecyclerViewWithHeaderFooter parent, NewItem item) {
        // Cleared first so a rebind replaces the rows, and an empty group hides with no stale rows
        // left.
        removeAllViews();
        List<NewItem> playlets = item.getContents();
        if (playlets == null || playlets.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (final NewItem playlet : playlets) {
            // Inflated against this view for its layout params but not attached; it is added only
            // after its fields and listener are set.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.view_playlet_vertical_item, this, false);
            ImageView thumb = row.findViewById(R.id.iv_playlet_thumb);
            GlideHelper.with(getContext()).loadImage(playlet.getThumb(), thumb, ImageOptionsUtils.getGlideOptions(1));
            ((TextView) row.findViewById(R.id.tv_playlet_name)).setText(playlet.getTitle());
            ((TextView) row.findViewById(R.id.tv_playlet_summary)).setText(playlet.getSummary());
            // playlet is final per loop iteration, so each row's listener opens its own drama.
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startNewsDetailActivity(getContext(), playlet);
                }
            });
            addView(row);
        }
    }
}
