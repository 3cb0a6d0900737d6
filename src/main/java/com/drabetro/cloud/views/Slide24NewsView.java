/*
 * Inflates its layout once and attaches a FiveSlideAdapter to a looping pager. bindData stores the
 * item, binds the header, gives the item's lists to the adapter, links the points view to the
 * pager and starts auto-scroll. Taps come back through onItemClick2, which uses the stored item to
 * map the pager position to a list entry.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.recyclerviewpager.LoopRecyclerViewPager;

import app.adapter.BaseListAdapter2;
import app.adapter.FiveSlideAdapter;

/**
 * The 24-hour news module as a slider: its header, then its items (lists) one page at a time,
 * turning every qtime seconds, with points under them; a tap opens the item's page.
 */
public class Slide24NewsView extends LinearLayout implements BaseListAdapter2.OnItemClickListener {
    private final ModuleHeaderView headerView;
    private final LoopRecyclerViewPager recyclerViewPager;
    private final CardSlideNewsPointsView pointsView;
    private final FiveSlideAdapter adapter;
    /**
     * The last bound item, read by onItemClick2; it is null before the first bind.
     */
    private NewItem item;

    public Slide24NewsView(Context context) {
        this(context, null);
    }

    public Slide24NewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.slide_24_news_view, this);
        headerView = findViewById(R.id.slide_24_header);
        recyclerViewPager = findViewById(R.id.slide_24_pager);
        pointsView = findViewById(R.id.slide_24_points);
        adapter = new FiveSlideAdapter(context);
        adapter.setOnItemClickListener(this);
        recyclerViewPager.setAdapter(adapter);
    }

    public void bindData(NewItem item) {
        this.item = item;
        headerView.bindData(item);
        // With null lists, only the header is rebound; the adapter, points and auto-scroll are
        // left as they were.
        if (item.getLists() == null) {
            return;
        }
        adapter.setItems(getContext(), item.getLists());
        pointsView.setRecyclerViewPager(recyclerViewPager);
        // Only with at least two items is the start position moved, and it is posted so it runs
        // after the current pass rather than during binding.
        if (item.getLists().size() > 1) {
            post(new Runnable() {
                @Override
                public void run() {
                    recyclerViewPager.setCurrentPosition(1, 1);
                }
            });
        }
        // qtime is in seconds: 5 becomes 5000 ms, and the long literal makes the product long.
        recyclerViewPager.startAutoScroll(item.getQtime() * 1000L);
    }

    @Override
    public void onItemClick2(View v, int position) {
        // Ignores taps before binding, with no items, or at a negative position.
        if (item == null || item.getLists() == null || item.getLists().isEmpty() || position < 0) {
            return;
        }
        // getActualPosition maps the looping pager's position to an index into lists, and the
        // detail page receives the whole list along with that index.
        ActivityUtils.startNewsDetailActivity(getContext(), recyclerViewPager.getActualPosition(position), item.getLists());
    }
}
