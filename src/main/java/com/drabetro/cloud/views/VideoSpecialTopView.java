/*
 * Wraps a SpecialHeaderView to show only a video special's top area: its picture, its title and
 * its summary.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.widget.LinearLayout;

import com.drabetro.cloud.entities.SpecialItemListEntity;

/**
 * The top area of a video special, shown above its videos: its picture, title and summary.
 */
public class VideoSpecialTopView extends LinearLayout {

    private final SpecialHeaderView headerView;

    public VideoSpecialTopView(Context context) {
        super(context);
        headerView = new SpecialHeaderView(context);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(SpecialItemListEntity.Toparea toparea) {
        // A bare entity carries just the top area and its title, so bindData draws the picture,
        // title and summary and binds no category list.
        SpecialItemListEntity entity = new SpecialItemListEntity();
        entity.setToparea(toparea);
        entity.setTitle(toparea == null ? null : toparea.getTitle());
        headerView.bindData(entity, null, null);
    }
}
