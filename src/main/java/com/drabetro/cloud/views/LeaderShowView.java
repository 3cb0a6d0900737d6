/*
 * Builds in code a ModuleHeaderView above a horizontally scrolling row of leader cells. Each
 * bindData shows or binds the header from the item's flag, then rebuilds the row with one cell
 * inflated from item_feed_pic_title per content entry. Each cell has a fixed width, and its
 * portrait height is forced. A tap passes the cell's index and the whole contents list to
 * startNewsDetailActivity.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageDisplayUtils;

import java.util.List;

/**
 * The leaders module: the module's header when it shows one, then a row that scrolls sideways
 * with each of the item's contents as a portrait (its picture), a name (its title) and a post (its
 * summary). A portrait opens its page.
 */
public class LeaderShowView extends LinearLayout {
    private final ModuleHeaderView header;
    private final LinearLayout row;

    public LeaderShowView(Context context) {
        this(context, null);
    }

    public LeaderShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new ModuleHeaderView(context);
        addView(header);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        // The row gets 10dp of padding on every side, inside the scroll view.
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        row.setPadding(padding, padding, padding, padding);
        scroll.addView(row);
        addView(scroll);
    }

    public void bindData(NewItem item) {
        header.setVisibility(item.isIs_head_show() ? VISIBLE : GONE);
        if (item.isIs_head_show()) {
            header.bindData(item);
        }
        // Cells are rebuilt on each bind. Null contents leave the row empty, with only the header
        // showing if its flag allows.
        row.removeAllViews();
        final List<NewItem> contents = item.getContents();
        if (contents == null) {
            return;
        }
        // Each cell is 80dp wide with 6dp margins on both sides. That puts 12dp between neighbours
        // and 16dp at each end once the row's padding is added.
        int width = getResources().getDimensionPixelSize(R.dimen.DIMEN_80DP);
        int gap = getResources().getDimensionPixelSize(R.dimen.DIMEN_6DP);
        for (int i = 0; i < contents.size(); i++) {
            NewItem leader = contents.get(i);
            // The cell is inflated against the row without being attached, and its layout params
            // are then replaced with the fixed width.
            View cell = LayoutInflater.from(getContext()).inflate(R.layout.item_feed_pic_title, row, false);
            LayoutParams params = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
            params.setMargins(gap, 0, gap, 0);
            cell.setLayoutParams(params);
            ImageView portrait = cell.findViewById(R.id.feed_pic);
            // The portrait height is forced to 110dp on its inflated layout params, whatever the
            // layout declares.
            portrait.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.DIMEN_110DP);
            ImageDisplayUtils.displayImage(leader.getThumb(), portrait, ImageOptionsUtils.getListOptions(0));
            TextView name = cell.findViewById(R.id.feed_title);
            name.setText(leader.getTitle());
            // The name is kept to one line in every cell.
            name.setMaxLines(1);
            TextView post = cell.findViewById(R.id.feed_summary);
            post.setText(leader.getSummary());
            // A null or empty summary hides the post line instead of leaving an empty line.
            post.setVisibility(TextUtils.isEmpty(leader.getSummary()) ? GONE : VISIBLE);
            final int position = i;
            // The index and the whole contents list are passed, not only the tapped leader.
            cell.setOnClickListener(v -> ActivityUtils.startNewsDetailActivity(getContext(), position, contents));
            row.addView(cell);
        }
    }
}
