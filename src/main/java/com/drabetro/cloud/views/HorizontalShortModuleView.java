/*
 * Wraps a horizontal RecyclerView fed by a HorizontalShortVideoAdapter. bindData gives the adapter
 * the module's contents and shows or hides the whole view. A tap passes the tapped position
 * together with the adapter's full list to startNewsDetailActivity. onParentScrolled forwards
 * scroll deltas to the strip.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;

import java.util.ArrayList;
import java.util.List;

import app.adapter.BaseListAdapter2;
import app.adapter.HorizontalShortVideoAdapter;

/**
 * Short video module: the module's videos (its contents) in a horizontal strip; a tapped video
 * opens its page. Hidden when the module has no videos.
 */
public class HorizontalShortModuleView extends LinearLayout {

    private final RecyclerView recyclerView;
    private final HorizontalShortVideoAdapter adapter;

    public HorizontalShortModuleView(Context context) {
        this(context, null);
    }

    public HorizontalShortModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new HorizontalShortVideoAdapter(context);
        adapter.setOnItemClickListener(new BaseListAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick2(View v, int position) {
                // The whole current list is passed with the position, not only the tapped item.
                ActivityUtils.startNewsDetailActivity(getContext(), position, adapter.getItems());
            }
        });
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void bindData(NewItem item) {
        // Null contents are treated as an empty list. The view is then hidden, and the adapter
        // still gets the empty list so the previous videos are cleared.
        List<NewItem> videos = item.getContents() == null ? new ArrayList<NewItem>() : item.getContents();
        setVisibility(videos.isEmpty() ? GONE : VISIBLE);
        adapter.setItems(videos);
    }

    /**
     * Scrolls the strip along with the list that holds it.
     */
    public void onParentScrolled(int dx, int dy) {
        // The strip's layout manager is horizontal, so only dx moves it.
        recyclerView.scrollBy(dx, dy);
    }
}
