/*
 * Builds a two-part row in code: a small outlined tag followed by a title of at most two lines
 * that ends in an ellipsis. The constructor creates both TextViews once. bindData then sets
 * everything that depends on the item: the title's size, typeface, text and colour, and whether
 * the tag shows in the theme colour. Because each bind sets all of these again, a view that is
 * bound again keeps nothing from its previous item.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.NewItem;

import app.share.FontUtils;

/**
 * The top of a news row: the title, after a "top" tag when the item is pinned; larger in the
 * careful (large-text) version.
 */
public class FiveNewsItemTopView extends LinearLayout {

    private final TextView topTag;
    private final TextView title;

    public FiveNewsItemTopView(Context context) {
        this(context, null);
    }

    public FiveNewsItemTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.TOP);
        topTag = new TextView(context);
        topTag.setText(R.string.news_item_top_tag);
        topTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // pad is the 2dp dimension in pixels. The tag gets 4dp of horizontal padding, a 6dp gap
        // before the title and a 2dp drop from the row's top edge.
        int pad = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_2DP);
        topTag.setPadding(pad * 2, 0, pad * 2, 0);
        LayoutParams tagParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tagParams.rightMargin = pad * 3;
        tagParams.topMargin = pad;
        addView(topTag, tagParams);
        title = new TextView(context);
        title.setId(R.id.news_item_title);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        // This is only a starting colour, since bindData always sets the title colour again from
        // the item's read state.
        title.setTextColor(getResources().getColor(R.color.color_333333));
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void bindData(NewItem item) {
        boolean careful = AppData.getInstance().getIsCarefulVersion(getContext());
        // The careful setting is read on every bind, so a change takes effect the next time the
        // row is bound: 21sp when it is on, 17sp otherwise.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, careful ? 21 : 17);
        title.setTypeface(FontUtils.getTypeface(getContext()));
        title.setText(item.getTitle());
        // Read items turn grey (color_999999) and unread ones stay dark (color_333333).
        title.setTextColor(getResources().getColor(item.isReaded() ? R.color.color_999999 : R.color.color_333333));
        // Only an ontop value of exactly 1 shows the tag. Any other value hides it with GONE, so
        // the title then starts at the row's left edge.
        if (item.getOntop() == 1) {
            int color = ActivityUtils.getThemeColor(getContext());
            topTag.setTextColor(color);
            // A new frame is built on each bind: a 1px stroke in the theme colour with 2dp corners
            // and no fill, so it follows the current theme colour.
            GradientDrawable frame = new GradientDrawable();
            frame.setCornerRadius(getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_2DP));
            frame.setStroke(1, color);
            topTag.setBackground(frame);
            topTag.setVisibility(VISIBLE);
        } else {
            topTag.setVisibility(GONE);
        }
    }
}
