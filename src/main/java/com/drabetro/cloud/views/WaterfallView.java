/*
 * Shows a waterfall module: an optional module header, then the item's contents in a two-column
 * staggered RecyclerView. One adapter lives as long as the view, and each bind replaces its items.
 * Each cell's picture height is computed from the screen width and the content's size, so cells in
 * each column can differ in height. A cell tap opens the news detail at the cell's position within
 * the adapter's current items.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageDisplayUtils;
import com.drabetro.cloud.utils.ScreenUtils;

import java.util.ArrayList;

import app.adapter.BaseListAdapter2;

/**
 * The waterfall (flow) module: the module's header when it shows one, then the item's contents in
 * two staggered columns, each as its picture over its title. A picture keeps the item's width to
 * height when both are given, else 4:3. A cell opens its news.
 */
public class WaterfallView extends LinearLayout {
    /**
     * Sets both the number of columns and the divisor that gives each picture its width.
     */
    private static final int COLUMNS = 2;
    private final ModuleHeaderView header;
    private final WaterfallAdapter adapter = new WaterfallAdapter();

    public WaterfallView(Context context) {
        this(context, null);
    }

    public WaterfallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new ModuleHeaderView(context);
        addView(header);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(COLUMNS, StaggeredGridLayoutManager.VERTICAL));
        // Nested scrolling is turned off, so the RecyclerView does not scroll on its own inside
        // the module, which lays it out at wrap-content height.
        recyclerView.setNestedScrollingEnabled(false);
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_6DP);
        recyclerView.setPadding(padding, padding, padding, padding);
        recyclerView.setAdapter(adapter);
        // The click reads the adapter's items at tap time, so the list it passes is always the one
        // from the latest bind.
        adapter.setOnItemClickListener((v, position) ->
                ActivityUtils.startNewsDetailActivity(getContext(), position, adapter.getItems()));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void bindData(NewItem item) {
        header.setVisibility(item.isIs_head_show() ? VISIBLE : GONE);
        if (item.isIs_head_show()) {
            header.bindData(item);
        }
        // Null contents become an empty list, so cells from an earlier item are cleared.
        adapter.setItems(getContext(), item.getContents() != null ? item.getContents() : new ArrayList<>());
    }

    private static class WaterfallAdapter extends BaseListAdapter2<NewItem> {
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_pic_title, parent, false);
            int gap = parent.getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each cell gets 4dp on all sides, so neighbouring cells are 8dp apart, inside the
            // list's own 6dp padding.
            params.setMargins(gap, gap, gap, gap);
            cell.setLayoutParams(params);
            // Cell taps go to the click listener the view set on the adapter.
            return new BaseViewHolder(cell, clickListener);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            NewItem item = items.get(position);
            ImageView picture = holder.itemView.findViewById(R.id.feed_pic);
            // The width is half the screen, with padding and margins ignored, so the computed
            // height is close to the real proportion but not exact.
            int width = ScreenUtils.getScreenWidth(holder.itemView.getContext()) / COLUMNS;
            // Multiplying before dividing keeps precision. On a 1080-pixel screen the width is
            // 540, so a 600x900 item gets 540 * 900 / 600 = 810, and an item without a size gets
            // 540 * 3 / 4 = 405.
            picture.getLayoutParams().height = item.getWidth() > 0 && item.getHeight() > 0
                    ? width * item.getHeight() / item.getWidth() : width * 3 / 4;
            ImageDisplayUtils.displayImage(item.getThumb(), picture, ImageOptionsUtils.getListOptions(0));
            ((TextView) holder.itemView.findViewById(R.id.feed_title)).setText(item.getTitle());
        }
    }
}
