/*
 * Shows a looping, auto-turning pager of slide items inside a BaseSlideNewsView. initSlideView
 * inflates the layout (getLayoutId) and finds the pager and the optional header. bindSlider stores
 * the entity, creates the adapter once, loads the items, ties the points view to the pager, moves
 * to the first real page and starts auto-scrolling. Subclasses can replace the layout, the item
 * container, the adapter and the points view id. Taps come back through onItemClick2, which maps
 * the pager position to an item.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.SlideClickListener;
import com.recyclerviewpager.LoopRecyclerViewPager;

import java.util.List;

import app.adapter.BaseListAdapter2;
import app.adapter.FiveSlideAdapter;

/**
 * A feed slider: its items (image, title, source, label) one page at a time, looping and turning
 * every qtime seconds, with points under it and the module header when the row shows one. A tap
 * hands the item to the slide listener, or else opens its page.
 */
public class FiveSlideNewsView extends BaseSlideNewsView {
    protected LoopRecyclerViewPager recyclerViewPager;
    protected SlideNewsEntity slideItem;
    protected BaseListAdapter2<NewItem> slideAdapter;
    private ModuleHeaderView headerView;
    private SlideClickListener slideClickListener;

    public FiveSlideNewsView(Context context) {
        this(context, null);
    }

    public FiveSlideNewsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveSlideNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initSlideView(Context context) {
        // The view is inflated without attaching and then added through addItemView, which
        // subclasses can override. A null view is skipped.
        addItemView(LayoutInflater.from(context).inflate(getLayoutId(), this, false));
        // bindSlider needs five_slide_pager in the layout. five_slide_header may be absent, and
        // setIsHeaderShow allows for that.
        recyclerViewPager = findViewById(R.id.five_slide_pager);
        headerView = findViewById(R.id.five_slide_header);
    }

    protected int getLayoutId() {
        return R.layout.five_slide_news_view;
    }

    protected void addItemView(View itemView) {
        if (itemView != null) {
            addView(itemView);
        }
    }

    /**
     * The adapter of the pages; asked once, at the first bindSlider, when slideItem is set.
     */
    protected BaseListAdapter2<NewItem> getSlideAdapter() {
        FiveSlideAdapter fiveSlideAdapter = new FiveSlideAdapter(getContext());
        // slidertype is read from the entity set by the first bindSlider. The adapter is built
        // only then, so that entity's type fixes the view type of every page after it.
        fiveSlideAdapter.setViewType(slideItem.getSlidertype());
        return fiveSlideAdapter;
    }

    public void setIsHeaderShow(NewItem item) {
        // A layout without a header makes this a no-op.
        if (headerView == null) {
            return;
        }
        if (item.isIs_head_show()) {
            headerView.bindData(item);
            headerView.setVisibility(VISIBLE);
        } else {
            headerView.setVisibility(GONE);
        }
    }

    @Override
    public void bindSlider(SlideNewsEntity slide) {
        if (slide == null || slide.getLists() == null) {
            return;
        }
        slideItem = slide;
        // The adapter, its click listener and its attachment to the pager are set up only once.
        // Later binds reuse it and only replace its items.
        if (slideAdapter == null) {
            slideAdapter = getSlideAdapter();
            slideAdapter.setOnItemClickListener(this);
            recyclerViewPager.setAdapter(slideAdapter);
        }
        slideAdapter.setItems(getContext(), slide.getLists());
        // showPointsView reads slideItem's qtime, so it has to run after slideItem is assigned
        // above.
        showPointsView(R.id.five_points_slide_view);
        // The move is posted to run after this call returns. A single item is left where it is.
        if (slide.getLists().size() > 1) {
            post(new Runnable() {
                @Override
                public void run() {
                    recyclerViewPager.setCurrentPosition(1, 1);
                }
            });
        }
        // qtime is in seconds and the pager takes milliseconds. For example, 4.5 becomes 4500, and
        // any fraction of a millisecond is dropped by the cast.
        recyclerViewPager.startAutoScroll((long) (slide.getQtime() * 1000));
    }

    /**
     * Shows the points view of that id and ties it to the pages.
     */
    protected void showPointsView(int pointViewId) {
        // A layout without a view of that id shows no points.
        View pointsView = findViewById(pointViewId);
        if (pointsView == null) {
            return;
        }
        pointsView.setVisibility(VISIBLE);
        // The five-style points view gets the interval before the pager, because
        // setRecyclerViewPager starts filling the current bar from that interval. The card style
        // gets only the pager.
        if (pointsView instanceof FiveSlideNewsPointsView) {
            ((FiveSlideNewsPointsView) pointsView).setSlideInterval(slideItem.getQtime() * 1000);
            ((FiveSlideNewsPointsView) pointsView).setRecyclerViewPager(recyclerViewPager);
        } else if (pointsView instanceof CardSlideNewsPointsView) {
            ((CardSlideNewsPointsView) pointsView).setRecyclerViewPager(recyclerViewPager);
        }
    }

    public void setOnSlideClickListenerV2(SlideClickListener slideClickListener) {
        this.slideClickListener = slideClickListener;
    }

    @Override
    public void onItemClick2(View v, int position) {
        // The tap is ignored when there is no entity or list, when the list is empty, or when the
        // position is negative.
        List<NewItem> lists = slideItem == null ? null : slideItem.getLists();
        if (lists == null || lists.isEmpty() || position < 0) {
            return;
        }
        // getActualPosition turns the pager's adapter position into the index used in the item
        // list.
        NewItem item = lists.get(recyclerViewPager.getActualPosition(position));
        // A listener set through setOnSlideClickListenerV2 takes the tap. Without one, the item's
        // detail page opens.
        if (slideClickListener != null) {
            slideClickListener.onSlideClick(item);
        } else {
            ActivityUtils.startNewsDetailActivity(getContext(), item);
        }
    }
}
