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
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.utils.glide.GlideHelper;

import java.util.List;

/**
 * News module whose articles (its contents) sit side by side in a horizontal strip, each with its
 * picture (16:9) and title; a tapped one opens its page. The mode sets the card width: 0 the
 * "news" module (two and a half cards to a screen), 1 the big "bignews" cards (one and a quarter),
 * 2 the "news" module of slidertype 1 (three to a screen). Hidden when there are no articles.
 */
public class HorizontalSpecialModuleView extends LinearLayout {

    private final HorizontalScrollView scrollView;
    private final LinearLayout cardsLayout;

    public HorizontalSpecialModuleView(Context context) {
        this(context, null);
    }

    public HorizontalSpecialModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        cardsLayout = new LinearLayout(context);
        cardsLayout.setOrientation(HORIZONTAL);
        scrollView.addView(cardsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void bindData(NewItem item, int mode) {
        cardsLayout.removeAllViews();
        List<NewItem> contents = item.getContents();
        if (contents == null || contents.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int width = mode == 1 ? screenWidth * 4 / 5 : mode == 2 ? screenWidth / 3 : screenWidth * 2 / 5;
        for (final NewItem content : contents) {
            View card = LayoutInflater.from(getContext()).inflate(R.layout.view_module_card_item, cardsLayout, false);
            ImageView thumb = card.findViewById(R.id.iv_card_thumb);
            thumb.getLayoutParams().height = width * 9 / 16;
            GlideHelper.with(getContext()).loadImage(content.getThumb(), thumb, ImageOptionsUtils.getGlideOptions(1));
            ((TextView) card.findViewById(R.id.tv_card_title)).setText(content.getTitle());
            card.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startNewsDetailActivity(getContext(), content);
                }
            });
            cardsLayout.addView(card, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Scrolls the strip along with the list that holds it.
     */
    public void onParentScrolled(int dx, int dy) {
        scrollView.scrollBy(dx, 0);
    }
}
