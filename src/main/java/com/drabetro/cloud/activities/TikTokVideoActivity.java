/*
 * Drives a vertical video feed paged one row at a time by a PagerSnapHelper, where the shared
 * IjkVideoPlayerManager plays the row at currentIndex. Play starts from afterViewInit, or, if the
 * list is still empty then, from the first full data change the adapter reports; after that, each
 * settled swipe and each finished video move currentIndex. Reaching the last video or an empty
 * list calls loadVideos. The screen is kept awake between onResume and onPause, the player is
 * paused in onPause and torn down in onDestroy.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.WakeLockManager;
import com.drabetro.cloud.entities.NewItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zt.player.IjkVideoPlayerManager;
import com.zt.player.MomentsListVideoView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.BaseListAdapter2;
import app.adapter.TiktokVideoAdapter;

/**
 * A full-screen video feed, one video a page: swiping snaps to the next video and plays it, a
 * video that ends moves on, pull-down refreshes and pull-up loads the next page. Subclasses load
 * the videos (loadVideos) into the adapter.
 */
public abstract class TikTokVideoActivity extends BaseActivity implements OnRefreshLoadMoreListener,
        BaseListAdapter2.OnItemClickListener {

    protected List<NewItem> videoList;
    protected boolean isLoading;
    protected boolean isCategoryVideo;
    protected String contentId;
    protected String contentListId;
    protected String category;
    protected int pageSize = 10;
    protected int menuId;
    protected NewItem newItem;
    protected WakeLockManager wakeLockManager;
    protected TiktokVideoAdapter adapter;
    protected SmartRefreshLayout refreshView;
    protected RecyclerView recyclerView;
    /**
     * Adapter position of the video playing; -1 means none has started, which lets the data
     * observer start play just once.
     */
    protected int currentIndex = -1;
    private PagerSnapHelper snapHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tiktok_video;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        videoList = new ArrayList<NewItem>();
        wakeLockManager = new WakeLockManager(this);
    }

    @Override
    protected void initView() {
        category = getIntent().getStringExtra("category");
        findView(R.id.iv_back).setOnClickListener(this);
        refreshView = findView(R.id.refresh_view);
        refreshView.setOnRefreshLoadMoreListener(this);
        recyclerView = findView(R.id.rv_video_list);
        // Final so the scroll listener can ask the snap helper which row this manager has settled
        // on.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        adapter = new TiktokVideoAdapter(this, this);
        recyclerView.setAdapter(adapter);
        // The first videos to arrive start playing.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only the first change that brings items starts play; later changes leave the
                // playing video alone.
                if (currentIndex < 0 && adapter.getItemCount() > 0) {
                    startPlay();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Waits until a drag or fling has settled, so a page's video is played once rather
                // than on every scroll frame.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                View target = snapHelper.findSnapView(layoutManager);
                // Settling back on the same page, as after a short drag that snaps back, leaves
                // the current video playing.
                if (target != null && recyclerView.getChildAdapterPosition(target) != currentIndex) {
                    play(recyclerView.getChildAdapterPosition(target));
                }
            }
        });
    }

    /** Plays the video of the current page, the first at the start; with no videos, loads them. */
    protected void startPlay() {
        // Resetting currentIndex lets the data observer start play when the loaded videos arrive.
        if (adapter.getItemCount() == 0) {
            currentIndex = -1;
            onEmptyList();
            loadVideos();
            return;
        }
        // Clamps into the list: with currentIndex -1 and 10 items, max(0, min(-1, 9)) gives 0;
        // with currentIndex 12 and 10 items it gives 9.
        final int index = Math.max(0, Math.min(currentIndex, adapter.getItemCount() - 1));
        // Posted so the RecyclerView has laid out the row before play looks it up by position.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                play(index);
            }
        });
    }

    private void play(final int index) {
        currentIndex = index;
        NewItem item = adapter.getItems().get(index);
        // findViewByPosition returns null for a row that is not laid out, and the cover is then
        // passed as null.
        View row = recyclerView.getLayoutManager().findViewByPosition(index);
        ImageView cover = row == null ? null : (ImageView) row.findViewById(R.id.news_item_pic);
        // The boolean passed is true for a video taller than it is wide.
        IjkVideoPlayerManager.getInstance().recyclerViewPlaylerSecondaryVideoPlayer(recyclerView, R.id.video_container,
                index, item.getVideo(), item.getThumb(), ImageLoader.getInstance(), cover,
                item.getHeight() > item.getWidth(), new MomentsListVideoView.MomentsListVideoPlayStateChangeListener() {
                    @Override
                    public void onPlayBackComplete() {
                        // The last video does not advance; for the others the settled scroll plays
                        // the next row through the scroll listener.
                        if (index < adapter.getItemCount() - 1) {
                            recyclerView.smoothScrollToPosition(index + 1);
                        }
                    }
                }, 1f);
        // The last video plays: the next page is fetched.
        if (index == adapter.getItemCount() - 1) {
            loadVideos();
        }
    }

    /** The passed video was put first in a category feed: its category's videos follow. */
    protected void onCategoryVideoAdded() {
        loadVideos();
    }

    /**
     * Stops both the refresh and the load-more indicator, whichever one is running.
     */
    protected void finishLoad() {
        refreshView.finishRefresh();
        refreshView.finishLoadMore();
    }

    /**
     * Fetches videos into the adapter; called with an empty list, on reaching the last video and
     * after a category video is added.
     */
    public abstract void loadVideos();

    /**
     * Called just before loadVideos when there is nothing to play.
     */
    protected abstract void onEmptyList();

    @Override
    protected void afterViewInit() {
        startPlay();
    }

    @Override
    public void onItemClick2(View view, int position) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the release in onPause, so the screen stays on only while the feed is in
        // front.
        wakeLockManager.acquireWakeLock();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLockManager.releaseWakeLock();
        IjkVideoPlayerManager.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        // The player is torn down before the activity's own teardown runs.
        IjkVideoPlayerManager.getInstance().destory();
        super.onDestroy();
    }
}
