/*
 * Shows a short drama from the "detail" extra: the album's cover, name and description above a
 * grid of its episodes. The episode at the "position" extra is marked as playing. Picking an
 * episode returns RESULT_OK with its index under "position", and "continue" returns RESULT_OK with
 * "continue" set to true. Any other click handled here just finishes.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.utils.glide.GlideHelper;

import app.adapter.BaseListAdapter2;
import app.adapter.PlayletEpisodeAdapter;

/**
 * A short drama's detail: cover, name, description and its episodes. Picking an episode returns
 * its position; "continue" returns to the episode that was playing.
 */
public class PlayletDetailActivity extends BaseActivity {

    private NewsDetailEntity detail;
    private int position;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_playlet_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        detail = (NewsDetailEntity) getIntent().getSerializableExtra("detail");
        // With no "position" extra the first episode, index 0, is marked.
        position = getIntent().getIntExtra("position", 0);
    }

    @Override
    protected void initView() {
        findView(R.id.iv_back).setOnClickListener(this);
        findView(R.id.tv_continue).setOnClickListener(this);
        NewsDetailEntity.AlbumInfo album = detail.getAlbuminfo();
        ((TextView) findView(R.id.tv_palylet_name)).setText(album.getName());
        ((TextView) findView(R.id.tv_desc)).setText(album.getDescription());
        GlideHelper.with(this).loadImage(album.getThumburl(), (ImageView) findView(R.id.iv_palylet_cover),
                ImageOptionsUtils.getGlideOptions(19));
        RecyclerView episodes = findView(R.id.recycler_all_episodes);
        // Six episodes to a row, so 20 episodes take four rows: 6, 6, 6 and 2.
        episodes.setLayoutManager(new GridLayoutManager(this, 6));
        // One cell for each entry of the album list, so the grid's length follows the size of that
        // list.
        PlayletEpisodeAdapter adapter = new PlayletEpisodeAdapter(this, detail.getAlbum().size());
        adapter.setSelectedPosition(position);
        adapter.setOnItemClickListener(new BaseListAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, int episode) {
                // Returned under the same "position" key this screen reads, so the caller can hand
                // it back unchanged the next time it opens this screen.
                setResult(RESULT_OK, new Intent().putExtra("position", episode));
                finish();
            }
        });
        episodes.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        // The back button also lands here. It finishes without calling setResult, so the caller
        // gets Android's default RESULT_CANCELED.
        if (v.getId() == R.id.tv_continue) {
            setResult(RESULT_OK, new Intent().putExtra("continue", true));
        }
        finish();
    }
}
