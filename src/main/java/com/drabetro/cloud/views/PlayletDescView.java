/*
 * Playlet description panel: a text description and, when the album has related albums, a
 * three-column grid of them. bindData fills both from an AlbumInfo. Taps in the grid are forwarded
 * by position to the registered AlbumClickListener.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.drabetro.cloud.entities.NewsDetailEntity;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshRecyclerAdapter;
import com.calnolor.cj_yun.R;

import app.adapter.RelatedAlbumAdapter;

import java.util.List;

public class PlayletDescView extends LinearLayout implements RefreshRecyclerAdapter.OnItemClickListener {
    private LinearLayout moreDramsLayout;
    private RecyclerViewWithHeaderFooter recyclerView;
    private TextView descText;
    private AlbumClickListener listener;

    public PlayletDescView(Context context) {
        this(context, null);
    }

    public PlayletDescView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayletDescView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fragment_playlet_desc, this);
        moreDramsLayout = (LinearLayout) findViewById(R.id.ll_more_drams);
        recyclerView = (RecyclerViewWithHeaderFooter) findViewById(R.id.recycler_recommend_dramas);
        descText = (TextView) findViewById(R.id.tv_desc);
    }

    /**
     * position is the tapped entry's index in the relates list given to the adapter. With no
     * listener registered the tap is dropped.
     */
    @Override
    public void onItemClick(int position, View view) {
        if (listener != null) {
            listener.onAlbumClick(position);
        }
    }

    public void bindData(NewsDetailEntity.AlbumInfo albumInfo) {
        // A null album hides the related section and returns without touching the description
        // text.
        if (albumInfo == null) {
            moreDramsLayout.setVisibility(GONE);
            return;
        }
        // With no related albums only the section is hidden. The grid, adapter and description
        // below are still set.
        if (albumInfo.getRelates() == null || albumInfo.getRelates().size() == 0) {
            moreDramsLayout.setVisibility(GONE);
        } else {
            moreDramsLayout.setVisibility(VISIBLE);
        }
        List<NewsDetailEntity.AlbumInfo> relates = albumInfo.getRelates();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new SpaceItemDecoration(3, getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP), getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_18DP), false));
        // A new adapter, with this view as its click listener, is created on each bind and
        // receives the relates list.
        RefreshRecyclerAdapter<NewsDetailEntity.AlbumInfo> adapter = new RelatedAlbumAdapter(getContext());
        adapter.setOnItemClickListener(this);
        adapter.setList(relates);
        recyclerView.setAdapter(adapter);
        descText.setText(albumInfo.getDescription());
    }

    public void setOnReleateAlbumClickListener(AlbumClickListener listener) {
        this.listener = listener;
    }

    public interface AlbumClickListener {
        void onAlbumClick(int position);
    }

}
