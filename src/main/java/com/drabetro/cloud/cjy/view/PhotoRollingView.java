/*
 * Shows a module of pictures as an auto-rolling 3D carousel under an optional module header. The
 * constructors all end in initView, which inflates the layout and looks up the header and the
 * StereoView. showItems takes a NewItem whose child items supply the pictures. It shows or hides
 * the header, sizes the carousel from the screen width and pads short lists. It then builds one
 * rounded, clickable image per item and starts auto-scrolling at the item's own interval.
 */
package com.drabetro.cloud.cjy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageDisplayUtils;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.ModuleHeaderView;
import com.drabetro.cloud.views.RoundImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calnolor.cj_yun.R;

import java.util.List;

public class PhotoRollingView extends LinearLayout {
    private Context context;
    private ModuleHeaderView headerView;
    private StereoView stereoView;

    public PhotoRollingView(Context context) {
        this(context, null);
    }

    public PhotoRollingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoRollingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating first is required: the header and carousel only exist as children of this view
     * after inflate, so findViewById before it would return null.
     */
    private void initView(Context context) {
        inflate(context, R.layout.layout_photo_rolling, this);
        this.context = context;
        stereoView = (StereoView) findViewById(R.id.stereoView);
        headerView = (ModuleHeaderView) findViewById(R.id.moduleHeaderView);
    }

    public void showItems(final NewItem newItem) {
        final List<NewItem> items = newItem.getItems();
        // With no items the method returns before touching any view, so whatever an earlier call
        // built stays on screen.
        if (items == null || items.size() == 0) {
            return;
        }
        if (newItem.isIs_head_show()) {
            headerView.setVisibility(VISIBLE);
            headerView.bindData(newItem);
        } else {
            headerView.setVisibility(GONE);
        }

        LinearLayout.LayoutParams layoutParams = (LayoutParams) stereoView.getLayoutParams();
        // Width is the screen width minus a 30dp margin, and height is a third of that; e.g. a
        // 1080px screen with a 90px margin gives 990 by 330.
        layoutParams.width = ScreenUtils.getScreenWidth(context) - getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_30DP);
        layoutParams.height = layoutParams.width / 3;

        // Pad short lists so the rolling view always has enough faces
        if (items.size() == 1) {
            // One item A becomes [A, A, A]; the size is then 3, so the two-item branch below does
            // not also run.
            items.add(items.get(0));
            items.add(items.get(0));
        }

        // Two items [A, B] become [A, B, A, B]. Both branches add to the list that getItems
        // returned, so the padding lands in that list rather than in a local copy.
        if (items.size() == 2) {
            items.add(items.get(0));
            items.add(items.get(1));
        }

        // Clearing first keeps a repeated showItems call from stacking new faces on top of the old
        // ones.
        stereoView.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            RoundImageView imageView = new RoundImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setRadius(getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP));
            imageView.setBorderWidth(0);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // A final per-loop copy is captured by the click listener, so each image opens its own
            // item instead of the last one.
            final NewItem newsItem = items.get(i);
            ImageDisplayUtils.displayImage(newsItem.getIcon(), imageView, ImageOptionsUtils.getListOptions(2, true));
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enter and exit calls wrap the handler body so the monitoring library can
                    // time each click.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ActivityUtils.startNewsDetailActivity(context, newsItem);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            stereoView.addView(imageView);
        }

        stereoView.setCurrentIndex(1);
        stereoView.setAutoScroll(true);
        // qtime is read as seconds and turned into milliseconds for the carousel, e.g. 3 becomes
        // 3000.
        stereoView.setLooptime(newItem.getQtime() * 1000);
    }
}
