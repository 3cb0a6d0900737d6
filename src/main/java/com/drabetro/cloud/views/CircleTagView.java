/*
 * Builds the module header and a sideways-scrolling row once, in the constructor; bindData
 * rebuilds the row's cells from the item's contents on each call. Each cell is the
 * item_feed_pic_title layout set to 70dp wide, with its picture forced to a centred 55dp square.
 * The picture is clipped to the outline of feed_circle_bg, so it shows round. A tap opens the news
 * detail with the whole contents list and the cell's index.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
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
 * The circle tags: the module's header when it shows one, then a row that scrolls sideways with
 * each of the item's contents as a round picture (its icon, else its thumb) over its title. A tag
 * opens its page.
 */
public class CircleTagView extends LinearLayout {
    private final ModuleHeaderView header;
    private final LinearLayout row;

    public CircleTagView(Context context) {
        this(context, null);
    }

    public CircleTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new ModuleHeaderView(context);
        addView(header);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        row.setPadding(padding, padding, padding, padding);
        scroll.addView(row);
        addView(scroll);
    }

    public void bindData(NewItem item) {
        // The header is bound only when shown, so a hidden header keeps whatever it showed before.
        header.setVisibility(item.isIs_head_show() ? VISIBLE : GONE);
        if (item.isIs_head_show()) {
            header.bindData(item);
        }
        // Cleared before the null check, so null contents leave an empty row rather than the old
        // tags.
        row.removeAllViews();
        final List<NewItem> contents = item.getContents();
        if (contents == null) {
            return;
        }
        int size = getResources().getDimensionPixelSize(R.dimen.DIMEN_55DP);
        int width = getResources().getDimensionPixelSize(R.dimen.DIMEN_70DP);
        for (int i = 0; i < contents.size(); i++) {
            NewItem tag = contents.get(i);
            View cell = LayoutInflater.from(getContext()).inflate(R.layout.item_feed_pic_title, row, false);
            cell.setLayoutParams(new LayoutParams(width, LayoutParams.WRAP_CONTENT));
            ImageView circle = cell.findViewById(R.id.feed_pic);
            // The cast needs feed_pic to sit in a LinearLayout within item_feed_pic_title; any
            // other parent type throws ClassCastException.
            LayoutParams circleParams = (LayoutParams) circle.getLayoutParams();
            circleParams.width = size;
            circleParams.height = size;
            circleParams.gravity = Gravity.CENTER_HORIZONTAL;
            circle.setBackgroundResource(R.drawable.feed_circle_bg);
            // Clipping uses the background's outline, so the picture takes the shape of
            // feed_circle_bg.
            circle.setClipToOutline(true);
            // A null or empty icon falls back to the thumb.
            String picture = TextUtils.isEmpty(tag.getIcon()) ? tag.getThumb() : tag.getIcon();
            ImageDisplayUtils.displayImage(picture, circle, ImageOptionsUtils.getListOptions(0));
            TextView name = cell.findViewById(R.id.feed_title);
            name.setText(tag.getTitle());
            name.setGravity(Gravity.CENTER);
            name.setMaxLines(1);
            // A final copy of i for the lambda; the detail screen gets all the contents along with
            // this index.
            final int position = i;
            cell.setOnClickListener(v -> ActivityUtils.startNewsDetailActivity(getContext(), position, contents));
            row.addView(cell);
        }
    }
}
