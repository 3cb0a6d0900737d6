/*
 * Keeps one horizontal scroll view, created in the constructor, that wraps a single row of cards.
 * bindData clears that row and refills it with one inflated card per drama. Each card is a third
 * of the screen wide and has a cover four thirds as tall as it is wide. A tap on a card opens that
 * drama's detail page.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.utils.glide.GlideHelper;

import java.util.List;

/**
 * Short-drama group of a "sketch" module that scrolls sideways: each drama (the module's contents)
 * with its portrait cover (3:4) and name, three to a screen; a tapped one opens its page. Hidden
 * when the group is empty.
 */
public class PlayletHorizontalView extends LinearLayout {

    /**
     * The only child of the scroll view; it is created once and cleared on each bind.
     */
    private final LinearLayout cardsLayout;

    public PlayletHorizontalView(Context context) {
        this(context, null);
    }

    public PlayletHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        cardsLayout = new LinearLayout(context);
        cardsLayout.setOrientation(HORIZONTAL);
        // WRAP_CONTENT width lets the row grow wider than the screen, which is what gives the
        // scroll view something to scroll.
        scrollView.addView(cardsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void bindData(RecyclerViewWithHeaderFooter parent, NewItem item) {
        // Cleared before the empty check, so an empty group leaves no stale cards behind when
        // hidden.
        cardsLayout.removeAllViews();
        List<NewItem> playlets = item.getContents();
        if (playlets == null || playlets.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Integer division: a 1080px screen gives 360px per card, so three cards span the screen
        // width.
        int width = ScreenUtils.getScreenWidth(getContext()) / 3;
        for (final NewItem playlet : playlets) {
            View card = LayoutInflater.from(getContext()).inflate(R.layout.view_module_card_item, cardsLayout, false);
            ImageView thumb = card.findViewById(R.id.iv_card_thumb);
            // Multiplying before dividing keeps precision: 361 gives 481, where 361/3*4 would give
            // 480. A 360px card gets a 480px cover.
            thumb.getLayoutParams().height = width * 4 / 3;
            GlideHelper.with(getContext()).loadImage(playlet.getThumb(), thumb, ImageOptionsUtils.getGlideOptions(1));
            ((TextView) card.findViewById(R.id.tv_card_title)).setText(playlet.getTitle());
            card.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startNewsDetailActivity(getContext(), playlet);
                }
            });
            // The width given here replaces the card's width from XML, so every card has the
            // computed third.
            cardsLayout.addView(card, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        }
    }
}
