/*
 * Builds a white rounded card in code with a ModuleHeaderView above a vertical list of rank rows.
 * Each bindData shows or hides the header from the item's flag and inflates one row per content
 * entry. Every row carries its 1-based rank, coloured by position, and its title. A row tap passes
 * its index and the whole contents list to startNewsDetailActivity.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.NewItem;

import java.util.List;

/**
 * The hot-news ranks (the "hots" style with slidertype 1): the module's header when it shows one,
 * then the item's contents in order, each with its rank, the first three in their own colours.
 * A row opens its news.
 */
public class HotRanksView extends LinearLayout {
    /**
     * These are the colours of ranks 1, 2 and 3, in that order. Every rank after them uses
     * color_999999.
     */
    private static final int[] TOP_COLORS = {R.color.color_DA1D22, R.color.color_FA8937, R.color.color_f5a623};
    private final ModuleHeaderView header;
    private final LinearLayout list;

    public HotRanksView(Context context) {
        this(context, null);
    }

    public HotRanksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The card gets an 8dp corner radius and a white fill.
        setBackground(ShapeUtils.createRectangleGradientDrawable(getResources().getDimensionPixelSize(R.dimen.DIMEN_8DP),
                ContextCompat.getColor(context, R.color.color_ffffff)));
        header = new ModuleHeaderView(context);
        addView(header);
        list = new LinearLayout(context);
        list.setOrientation(VERTICAL);
        addView(list);
    }

    public void bindData(NewItem item) {
        // The header is bound only when it shows, and it is hidden otherwise.
        header.setVisibility(item.isIs_head_show() ? VISIBLE : GONE);
        if (item.isIs_head_show()) {
            header.bindData(item);
        }
        // Rows are rebuilt from scratch on each bind. Null contents leave the list empty.
        list.removeAllViews();
        final List<NewItem> contents = item.getContents();
        if (contents == null) {
            return;
        }
        for (int i = 0; i < contents.size(); i++) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_feed_hot_rank, list, false);
            TextView rank = row.findViewById(R.id.rank_num);
            rank.setText(String.valueOf(i + 1));
            // Here i = 2 (rank 3) takes the third colour, and i = 3 (rank 4) falls back to grey.
            rank.setTextColor(ContextCompat.getColor(getContext(), i < TOP_COLORS.length ? TOP_COLORS[i] : R.color.color_999999));
            ((TextView) row.findViewById(R.id.rank_title)).setText(contents.get(i).getTitle());
            // A final copy of the index is kept for the click lambda.
            final int position = i;
            row.setOnClickListener(v -> ActivityUtils.startNewsDetailActivity(getContext(), position, contents));
            list.addView(row);
        }
    }
}
