package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.TopNavListEntity;

import java.util.ArrayList;
import java.util.List;

import app.adapter.BaseListAdapter2;
import app.adapter.TopEntranceAdapter;

/**
 * "tubiao" module: a channel bar of icon entries (its contents) in a horizontal strip, each
 * showing its icon (the thumb when it has none); an entry of style "wt" shows the weather's icon.
 * A tapped entry opens its page. Hidden when there are no entries.
 */
public class IconChannelModuleView extends LinearLayout {

    private final TopEntranceAdapter adapter = new TopEntranceAdapter();
    private List<NewItem> channels = new ArrayList<>();

    public IconChannelModuleView(Context context) {
        this(context, null);
    }

    public IconChannelModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter.setOnItemClickListener(new BaseListAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick2(View v, int position) {
                ActivityUtils.startNewsDetailActivity(getContext(), position, channels);
            }
        });
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void bindData(NewItem item) {
        channels = item.getContents() == null ? new ArrayList<NewItem>() : item.getContents();
        setVisibility(channels.isEmpty() ? GONE : VISIBLE);
        List<TopNavListEntity.TopNavEntity> entries = new ArrayList<>();
        for (NewItem channel : channels) {
            TopNavListEntity.TopNavEntity entry = new TopNavListEntity.TopNavEntity();
            entry.setImg(TextUtils.isEmpty(channel.getIcon()) ? channel.getThumb() : channel.getIcon());
            entry.setDirect_style(channel.getDirect_style());
            entries.add(entry);
        }
        // Every entry shows its icon.
        adapter.setLimit(entries.size());
        adapter.setItems(getContext(), entries);
    }
}
