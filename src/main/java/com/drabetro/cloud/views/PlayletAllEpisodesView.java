/*
 * Episode picker: a horizontal strip of section labels, each covering 30 episodes, above a
 * six-column episode grid. setEpisodeCount builds the sections, then the grid. A section tap
 * either smooth-scrolls the grid to that section's first episode or asks the listener to load
 * more. Reaching the grid's bottom after a section tap also asks for more. Episode taps are
 * reported to the listener and highlighted.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;

import app.adapter.BaseListAdapter2;
import app.adapter.PlayletEpisodeAdapter;
import app.adapter.PlayletSectionAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlayletAllEpisodesView extends RelativeLayout {

    private RecyclerView sectionRecycler;
    private RecyclerView episodeRecycler;
    private int episodeCount;
    private Context context;
    private EpisodeClickListener listener;
    private PlayletEpisodeAdapter episodeAdapter;
    /**
     * Set by a section tap and cleared when the grid reaches its bottom, so the scroll listener
     * calls onLoadMore at most once per section tap.
     */
    private boolean pendingScroll = false;
    private GridLayoutManager gridLayoutManager;
    private LinearSmoothScroller sectionLayoutManager;

    public PlayletAllEpisodesView(Context context) {
        this(context, null);
    }

    public PlayletAllEpisodesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayletAllEpisodesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.fragment_playlet_episodes, this);
        sectionRecycler = (RecyclerView) findViewById(R.id.recycler_section);
        episodeRecycler = (RecyclerView) findViewById(R.id.recycler_all_episodes);
    }

    private void setupEpisodes() {
        // firstSetup is true only on the first call, before any grid manager exists. The
        // decoration and scroll listener are added only then, because the recycler keeps them
        // across calls; adding them again would stack spacing and duplicate load-more calls.
        boolean firstSetup = gridLayoutManager == null;
        gridLayoutManager = new GridLayoutManager(context, 6);

        // 创建平滑滚动管理器
        sectionLayoutManager = new LinearSmoothScroller(context) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START; // 滑动到顶部
            }
        };
        episodeRecycler.setLayoutManager(gridLayoutManager);
        if (firstSetup) episodeRecycler.addItemDecoration(new SpaceItemDecoration(6, getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP), getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP), false));
        episodeAdapter = new PlayletEpisodeAdapter(context, episodeCount);
        episodeAdapter.setOnItemClickListener(new BaseListAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, int position) {
                if (listener != null) {
                    listener.onEpisodeSelected(position);
                }
                episodeAdapter.setSelectedPosition(position);
            }
        });
        episodeRecycler.setAdapter(episodeAdapter);
        if (firstSetup) episodeRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!pendingScroll) return;

                // canScrollVertically(1) turns false once the grid cannot move any further down.
                if (!episodeRecycler.canScrollVertically(1)) {
                    pendingScroll = false;
                    if (listener != null) listener.onLoadMore();
                }
            }
        });
    }

    /**
     * Labels step by 30, and the last one is clipped to episodeCount: 65 episodes give "1-30",
     * "31-60", "61-65".
     */
    private void setupSections() {
        sectionRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        PlayletSectionAdapter sectionAdapter = new PlayletSectionAdapter();
        List<String> sections = new ArrayList<>();

        int start = 1;
        while (start <= episodeCount) {
            int end = Math.min(start + 30 - 1, episodeCount);
            sections.add(start + "-" + end);
            start = end + 1;
        }

        sectionAdapter.setItems(context, sections);
        sectionAdapter.setOnItemClickListener(new BaseListAdapter2.OnItemClickListener() {

            @Override
            public void onItemClick2(View view, int position) {
                // If the grid is already at its bottom, no scroll can happen, so the listener is
                // asked to load more at once. Otherwise section n scrolls to index n * 30; section
                // 2 goes to index 60, which is episode 61.
                pendingScroll = true;
                sectionAdapter.setSelectedSection(position);

                if (!episodeRecycler.canScrollVertically(1)) {
                    if (listener != null) listener.onLoadMore();
                } else {
                    sectionLayoutManager.setTargetPosition(position * 30);
                    gridLayoutManager.startSmoothScroll(sectionLayoutManager);
                }
            }
        });
        sectionRecycler.setAdapter(sectionAdapter);
    }


    /**
     * A count of 0 returns before anything is built, leaving earlier sections and grid in place.
     * Section taps use the grid manager and scroller that setupEpisodes creates right after.
     */
    public void setEpisodeCount(int count) {
        this.episodeCount = count;
        if (count == 0) {
            return;
        }
        setupSections();
        setupEpisodes();
    }

    /**
     * Does nothing until setEpisodeCount has built the episode adapter.
     */
    public void selectEpisode(int position) {
        if (episodeAdapter != null) {
            episodeAdapter.setSelectedPosition(position);
        }
    }

    public void setOnEpisodeClickListener(EpisodeClickListener listener) {
        this.listener = listener;
    }

    /**
     * onEpisodeSelected gets the tapped grid position. onLoadMore fires from a section tap when
     * the grid is already at its bottom, or when scrolling after such a tap reaches it.
     */
    public interface EpisodeClickListener {
        void onEpisodeSelected(int position);

        void onLoadMore();
    }
}
