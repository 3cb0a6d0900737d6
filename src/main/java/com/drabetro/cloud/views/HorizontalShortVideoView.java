package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.utils.glide.GlideHelper;

/**
 * One short video card: its cover and title. Subclasses give their own layout through
 * getLayoutId; the cover (iv_video_thumb) and title (tv_video_title) are filled when the layout
 * has them. The tap is left to the list that holds the card.
 */
public class HorizontalShortVideoView extends LinearLayout {

    protected ImageView thumbView;
    protected TextView titleView;

    public HorizontalShortVideoView(Context context) {
        this(context, null);
    }

    public HorizontalShortVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalShortVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        initView(context);
    }

    protected int getLayoutId() {
        return R.layout.view_horizontal_short_video;
    }

    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        thumbView = findViewById(R.id.iv_video_thumb);
        titleView = findViewById(R.id.tv_video_title);
    }

    public void bindData(NewItem item) {
        if (thumbView != null) {
            GlideHelper.with(getContext()).loadImage(item.getThumb(), thumbView, ImageOptionsUtils.getGlideOptions(1));
        }
        if (titleView != null) {
            titleView.setText(item.getTitle());
        }
    }

    /**
     * Binds the item; inStrip gives the card the fixed width of a horizontal strip (two and a half
     * cards to a screen) and a portrait 3:4 cover.
     */
    public void setData(NewItem item, boolean inStrip) {
        if (inStrip) {
            int width = ScreenUtils.getScreenWidth(getContext()) * 2 / 5;
            setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (thumbView != null) {
                ViewGroup.LayoutParams params = thumbView.getLayoutParams();
                params.height = width * 4 / 3;
                thumbView.setLayoutParams(params);
            }
        }
        bindData(item);
    }
}
