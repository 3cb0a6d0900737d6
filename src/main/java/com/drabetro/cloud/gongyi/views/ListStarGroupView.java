/*
 * Shows a module of charity stars: its title and a horizontal RecyclerView of its contents, each
 * drawn with a picture and a name. The view owns one adapter for its whole life. Each bind swaps
 * in the item's contents, and the adapter's item click opens the tapped content's page.
 */
package com.drabetro.cloud.gongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageDisplayUtils;

import java.util.List;

import app.adapter.BaseListAdapter2;

/**
 * A group of charity stars: the module title over a row of its contents (picture and name) that
 * scrolls sideways. A tap opens that content's page.
 */
public class ListStarGroupView extends LinearLayout {

    private final TextView titleView;
    /**
     * Created with the field, so the adapter exists before the constructor attaches it to the
     * list.
     */
    private final StarAdapter adapter = new StarAdapter();

    public ListStarGroupView(Context context) {
        this(context, null);
    }

    public ListStarGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_star_group, this);
        titleView = findViewById(R.id.tv_star_group_title);
        RecyclerView recyclerView = findViewById(R.id.recycler_star_group);
        // The third argument false keeps the normal order, so the first content is at the start
        // edge.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseListAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick2(View v, int position) {
                // The position is looked up in the adapter's current items, so a tap opens the
                // content of the latest bind.
                ActivityUtils.startNewsDetailActivity(getContext(), adapter.getItems().get(position));
            }
        });
    }

    public void bindData(NewItem item) {
        titleView.setText(item.getTitle());
        // The title is hidden when it is null or empty, so no blank line takes space above the
        // row.
        titleView.setVisibility(item.getTitle() == null || item.getTitle().isEmpty() ? GONE : VISIBLE);
        List<NewItem> contents = item.getContents();
        // Null contents become an empty list, so the adapter always gets a list and the row shows
        // nothing.
        adapter.setItems(getContext(), contents == null ? new java.util.ArrayList<NewItem>() : contents);
    }

    private static class StarAdapter extends BaseListAdapter2<NewItem> {

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_star_group, parent, false);
            // Each holder is given the adapter's click listener, which reports taps back to the
            // handler set in the constructor.
            return new StarHolder(view, clickListener);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            StarHolder starHolder = (StarHolder) holder;
            NewItem item = items.get(position);
            starHolder.title.setText(item.getTitle());
            // The same list image options are used as the other charity rows in this package.
            ImageDisplayUtils.displayImage(item.getThumb(), starHolder.thumb, ImageOptionsUtils.getListOptions(4));
        }
    }

    /**
     * Holds the picture and name views, found once per inflated row.
     */
    private static class StarHolder extends BaseListAdapter2.BaseViewHolder {
        private final ImageView thumb;
        private final TextView title;

        StarHolder(View view, BaseListAdapter2.OnItemClickListener listener) {
            super(view, listener);
            thumb = view.findViewById(R.id.iv_star_thumb);
            title = view.findViewById(R.id.tv_star_title);
        }
    }
}
