/*
 * Lays out a three-picture module from a feed item. It shows an optional module header, then a row
 * of up to three equal-width cells, each with a picture over a title. Each bind rebuilds the row
 * from the item's contents. A cell tap opens the news detail at that cell's index within the full
 * contents list.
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
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageDisplayUtils;

import java.util.List;

/**
 * The three-picture module: the module's header when it shows one, then the first three of the
 * item's contents side by side, each as its picture over its title. A picture opens its news.
 */
public class ThreePageView extends LinearLayout {
    /**
     * The row's weight sum stays fixed at 3 while each cell has weight 1. With only 2 contents,
     * the two cells take two thirds of the row and the last third stays empty.
     */
    private static final int PAGES = 3;
    private final ModuleHeaderView header;
    private final LinearLayout row;

    public ThreePageView(Context context) {
        this(context, null);
    }

    public ThreePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new ModuleHeaderView(context);
        addView(header);
        row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setWeightSum(PAGES);
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        row.setPadding(padding, padding, padding, padding);
        addView(row);
    }

    public void bindData(NewItem item) {
        header.setVisibility(item.isIs_head_show() ? VISIBLE : GONE);
        if (item.isIs_head_show()) {
            header.bindData(item);
        }
        // Earlier cells are removed first, so a view bound again for another item never keeps the
        // old pictures.
        row.removeAllViews();
        final List<NewItem> contents = item.getContents();
        // Null contents leave the row empty, though the header may still show.
        if (contents == null) {
            return;
        }
        int gap = getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);
        // Contents past the third are not drawn.
        for (int i = 0; i < Math.min(PAGES, contents.size()); i++) {
            NewItem page = contents.get(i);
            View cell = LayoutInflater.from(getContext()).inflate(R.layout.item_feed_pic_title, row, false);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(gap, 0, gap, 0);
            cell.setLayoutParams(params);
            ImageDisplayUtils.displayImage(page.getThumb(), (ImageView) cell.findViewById(R.id.feed_pic), ImageOptionsUtils.getListOptions(0));
            ((TextView) cell.findViewById(R.id.feed_title)).setText(page.getTitle());
            final int position = i;
            // The detail screen gets the whole contents list and the index, so it can page past
            // the three cells shown.
            cell.setOnClickListener(v -> ActivityUtils.startNewsDetailActivity(getContext(), position, contents));
            row.addView(cell);
        }
    }
}
