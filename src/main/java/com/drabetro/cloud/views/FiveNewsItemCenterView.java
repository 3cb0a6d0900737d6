package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageDisplayUtils;

import java.util.List;

/**
 * The picture of a news row. Which picture it shows follows from its id in the row: the three
 * gallery places show the item's first three thumbs (the first falls back to the thumb), the right
 * and big pictures show the thumb. Its height follows its width: 9/16 for the big picture, 2/3
 * otherwise; the right picture is news_item_right_pic_width wide. With no picture to show it is gone.
 */
public class FiveNewsItemCenterView extends AppCompatImageView {

    public FiveNewsItemCenterView(Context context) {
        this(context, null);
    }

    public FiveNewsItemCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The right picture keeps its own width; the row sets it WRAP_CONTENT.
        if (getId() == R.id.news_item_right_pic && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            width = getResources().getDimensionPixelSize(R.dimen.news_item_right_pic_width);
        }
        int height = getId() == R.id.news_item_big_pic ? width * 9 / 16 : width * 2 / 3;
        setMeasuredDimension(width, height);
    }

    public void bindData(RecyclerViewWithHeaderFooter parent, NewItem item, RecyclerViewWithHeaderFooter.ViewHolder holder) {
        String url = pictureUrl(item);
        if (TextUtils.isEmpty(url)) {
            setImageDrawable(null);
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        ImageDisplayUtils.displayImage(url, this, ImageOptionsUtils.getOptions(R.drawable.default_image));
    }

    private String pictureUrl(NewItem item) {
        int id = getId();
        int index = id == R.id.news_item_gallery1 ? 0 : id == R.id.news_item_gallery2 ? 1 : id == R.id.news_item_gallery3 ? 2 : -1;
        if (index < 0) {
            return item.getThumb();
        }
        List<String> thumbs = item.getThumbs();
        if (thumbs != null && thumbs.size() > index) {
            return thumbs.get(index);
        }
        return index == 0 ? item.getThumb() : null;
    }
}
