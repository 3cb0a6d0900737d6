/*
 * Displays one news image and sets its size. The width comes from the screen width and the app
 * mode, and the height follows the item's aspect ratio. bindData picks margins, width and corner
 * radius, derives the height, applies the params to the image and loads the icon. onClick opens
 * the detail screen for the bound item, but the view registers itself as click listener only in
 * ISGONGYI mode.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.CmsCloudApplication;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.utils.glide.GlideHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calnolor.cj_yun.R;

/**
 * 单图
 */
@NBSInstrumented
public class OnePhotoView extends LinearLayout implements View.OnClickListener {
    private RoundImageView imageView;
    private NewItem newItem;


    public OnePhotoView(Context context) {
        this(context, null);
    }

    public OnePhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnePhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_news_one_photo_style, this);
        imageView = (RoundImageView) findViewById(R.id.thumb);
    }

    public void bindData(final NewItem newItem) {
        this.newItem = newItem;
        LayoutParams layoutParam = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A missing or empty photoratio becomes "0", and a ratio of 0 falls back to 3, a 3:1
        // width-to-height shape.
        String photoratio = newItem.getPhotoratio();
        if (photoratio == null || TextUtils.isEmpty(photoratio)) {
            photoratio = "0";
        }
        float ratio = Float.parseFloat(photoratio);
        if (ratio == 0) {
            ratio = 3;
        }
        // ISGONGYI mode uses rounded corners. Items whose parent menu id is set and not "0" get a
        // 15dp top margin and a width of screen minus 45dp (20dp + 25dp). All others get a 4dp top
        // margin and screen minus 20dp. Both keep a 4dp bottom margin.
        if (CmsCloudApplication.ISGONGYI) {
            imageView.setRadius(getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_8DP));
            String parentmenuid = newItem.getParentmenuid();
            if (!TextUtils.isEmpty(parentmenuid) && !parentmenuid.equals("0")) {
                layoutParam.setMargins(0, getResources().getDimensionPixelOffset(com.zt.player.R.dimen.DIMEN_15DP), 0, getResources().getDimensionPixelOffset(R.dimen.DIMEN_4DP));
                layoutParam.width = ScreenUtils.getScreenWidth(getContext()) - getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_20DP) - getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_25DP);
            } else {
                layoutParam.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.DIMEN_4DP), 0, getResources().getDimensionPixelOffset(R.dimen.DIMEN_4DP));
                layoutParam.width = ScreenUtils.getScreenWidth(getContext()) - getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_20DP);
            }
            setOnClickListener(this);
        } else {
            // Otherwise the image is a square-cornered rectangle the full screen width. Slider
            // type 1 has no margins. Type 2 gets 15dp top and bottom and loses 30dp of width. Type
            // 0 gets those margins but keeps full width. Any other type keeps full width and zero
            // margins.
            imageView.setRectangle(true);
            imageView.setRadius(0);
            layoutParam.width = ScreenUtils.getScreenWidth(getContext());
            int margin = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP);
            switch (newItem.getSlidertype()) {
                case 1:
                    layoutParam.setMargins(0, 0, 0, 0);
                    break;
                case 2:
                    layoutParam.setMargins(0, margin, 0, margin);
                    layoutParam.width = ScreenUtils.getScreenWidth(getContext()) - margin * 2;
                    break;
                case 0:
                    layoutParam.setMargins(0, margin, 0, margin);
                    break;
            }
        }


        // Height is width divided by ratio, truncated: a 1080 px wide image with ratio 3 gets 360
        // px.
        layoutParam.height = (int) (layoutParam.width / ratio);
        imageView.setLayoutParams(layoutParam);
        GlideHelper.getInstance(getContext()).loadImage(newItem.getIcon(), imageView, ImageOptionsUtils.getGlideOptions(1));
    }

    /**
     * Opens detail for the item stored by the last bindData. The enter/exit calls bracket the
     * handler for click instrumentation.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ActivityUtils.startNewsDetailActivity(getContext(), newItem);
        NBSActionInstrumentation.onClickEventExit();
    }
}
