/*
 * Shows a SlideNewsEntity's list in a horizontal RecyclerView, built once in the constructor by
 * initSlideView. bindSlider, and bindData, which only forwards to it, hand the list to the
 * SlideAdapter. The adapter's item click listener is this view, so a tap on a slide reaches
 * onItemClick2. There the position goes to the SingleTouchListener when one is set; otherwise it
 * opens the news detail for the item at that position.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.SingleTouchListener;
import com.drabetro.cloud.utils.ImageDisplayUtils;

import app.adapter.BaseListAdapter2;

/**
 * The slide (carousel) over a news list: its items side by side, each opening its page.
 */
public class BaseSlideNewsView extends RelativeLayout implements BaseListAdapter2.OnItemClickListener {

    /**
     * Set by initSlideView; a subclass that overrides it must still set adapter, since bindSlider
     * and onItemClick2 use it.
     */
    protected RecyclerView slideList;
    protected BaseListAdapter2<NewItem> adapter;
    private SingleTouchListener singleTouchListener;

    public BaseSlideNewsView(Context context) {
        this(context, null);
    }

    public BaseSlideNewsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSlideNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSlideView(context);
        // Set after initSlideView, so the slide can sit in a RecyclerView as a full-width row.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds the slide's views; runs in the constructor, before a subclass's fields are set.
     */
    protected void initSlideView(Context context) {
        adapter = new SlideAdapter();
        slideList = new RecyclerView(context);
        slideList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter.setOnItemClickListener(this);
        slideList.setAdapter(adapter);
        addView(slideList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void bindSlider(SlideNewsEntity slide) {
        // Replaces the adapter's items with the slide's list; the positions in onItemClick2 index
        // this list.
        adapter.setItems(getContext(), slide.getLists());
    }

    public void bindData(SlideNewsEntity slide) {
        bindSlider(slide);
    }

    /** Told of a tapped slide in place of opening its item. */
    public void setSingleTouchListener(SingleTouchListener listener) {
        singleTouchListener = listener;
    }

    @Override
    public void onItemClick2(View v, int position) {
        if (singleTouchListener != null) {
            singleTouchListener.openSlideDetail(position);
            return;
        }
        // position indexes adapter.getItems(), so it has to come from the list the adapter is
        // showing now.
        ActivityUtils.startNewsDetailActivity(getContext(), adapter.getItems().get(position));
    }

    private class SlideAdapter extends BaseListAdapter2<NewItem> {

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.base_slide_item, parent, false), clickListener);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // items is the list set by bindSlider; the title and picture views are looked up by id
            // on each bind rather than kept in the holder.
            NewItem item = items.get(position);
            ((TextView) holder.itemView.findViewById(R.id.slide_title)).setText(item.getTitle());
            ImageDisplayUtils.displayImage(item.getThumb(), (ImageView) holder.itemView.findViewById(R.id.slide_image),
                    ImageOptionsUtils.getOptions(R.drawable.default_image));
        }
    }
}
