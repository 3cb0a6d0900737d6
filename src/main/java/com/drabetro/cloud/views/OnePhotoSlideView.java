/*
 * Shows a titled, auto-scrolling carousel of news entries from one NewItem. init inflates the
 * layout and gives the looping pager a horizontal layout manager. bindData then fills the header,
 * builds a new adapter, sends taps to the news detail screen, attaches one of two page indicators,
 * moves to the first real page and starts auto-scroll.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.cjy.home.views.ListSlideNewsPointsView;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.glide.GlideHelper;
import com.recyclerviewpager.LoopRecyclerViewPager;
import com.calnolor.cj_yun.R;

import app.adapter.BaseListAdapter2;
import app.adapter.OnePhotoSlideAdapter;
import app.share.FontUtils;

/**
 * 单图轮播
 */
public class OnePhotoSlideView extends LinearLayout {
    private Context context;
    private TextView header;
    private TextView subtitle;
    private ImageView headIcon;
    private ListSlideNewsPointsView headPoints;
    private CardSlideNewsPointsView topicPoints;
    private LoopRecyclerViewPager recyclerView;
    private OnePhotoSlideAdapter adapter;
    private NewItem item;

    public OnePhotoSlideView(Context context) {
        this(context, null);
    }

    public OnePhotoSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnePhotoSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(AppData.getInstance().getScaleContext(context)).inflate(R.layout.layout_one_photo_slide, this);
        header = (TextView) findViewById(R.id.tv_header);
        subtitle = (TextView) findViewById(R.id.tv_subtitle);
        headIcon = (ImageView) findViewById(R.id.head_icon);
        headPoints = (ListSlideNewsPointsView) findViewById(R.id.head_points);
        topicPoints = (CardSlideNewsPointsView) findViewById(R.id.topic_points);
        recyclerView = (LoopRecyclerViewPager) findViewById(R.id.cp_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void bindData(final NewItem item) {
        this.item = item;
        // With no contents the method returns before touching any view, so a reused view keeps
        // what the previous bind showed; only the item field changes.
        if (item.getContents() == null || item.getContents().size() == 0) {
            return;
        }

        header.setTypeface(FontUtils.getTypeface(getContext()));
        header.setTextColor(ActivityUtils.getThemeColor(getContext()));
        header.setText(item.getTitle());
        subtitle.setVisibility(item.getSlidertype() == 1 ? VISIBLE : GONE);
        GlideHelper.getInstance(getContext()).loadImage(item.getIcon(), headIcon, null);
        // A new adapter is built on each bind with the slider type. The contents are handed to it
        // only after it is attached to the pager.
        adapter = new OnePhotoSlideAdapter(item.getSlidertype());
        recyclerView.setAdapter(adapter);
        adapter.setItems(AppData.getInstance().getScaleContext(context), item.getContents());
        adapter.setOnItemClickListener(new BaseListAdapter2.OnItemClickListener() {

            @Override
            public void onItemClick2(View view, int position) {
                // Once the pager's real item count reaches its loop threshold, adapter positions
                // run one ahead of contents, so position 1 opens contents[0]. Below the threshold,
                // position 0 opens contents[0] directly.
                int offset = 0;
                if (recyclerView.getActualItemCount() >= recyclerView.getMinLoopStartCount()) {
                    offset = 1;
                }
                ActivityUtils.startNewsDetailActivity(getContext(), item.getContents().get(position - offset));
            }
        });
        // Exactly one indicator is shown and bound to the pager: the card-style one for slider
        // type 1, the list-style one for every other type.
        if (item.getSlidertype() == 1) {
            topicPoints.setVisibility(VISIBLE);
            topicPoints.setRecyclerViewPager(recyclerView);
            headPoints.setVisibility(GONE);
        } else {
            headPoints.setVisibility(VISIBLE);
            headPoints.setRecyclerViewPager(recyclerView);
            topicPoints.setVisibility(GONE);
        }

        // With more than one entry the pager moves to position 1, the first entry under the
        // shifted mapping above. Posting defers this until after the adapter change has been
        // handled.
        if (item.getContents().size() > 1) {
            post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setCurrentPosition(1, 1);
                }
            });
        }
        // qtime is in seconds and the pager takes milliseconds, so qtime 5 gives a 5000 ms
        // interval.
        recyclerView.startAutoScroll(item.getQtime() * 1000);

    }
}
