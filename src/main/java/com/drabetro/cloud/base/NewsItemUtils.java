/*
 * Picks the row layout and its centre view from the item's style, reuses the recycled row only
 * when it was built from that same layout, and otherwise inflates a new one. It then binds the
 * item's top, centre (three gallery cells or one picture), bottom line and read mark in that
 * order. Only the right-picture row adjusts the bottom line's position, because that row may or
 * may not have a thumbnail.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.FiveNewsItemBottomView;
import com.drabetro.cloud.views.FiveNewsItemCenterView;
import com.drabetro.cloud.views.FiveNewsItemTopView;
import com.drabetro.cloud.views.NewsItemReadedMarkView;

/**
 * The rows of a news ListView, the list sibling of FiveNewsItemUtils: an article is drawn as a
 * gallery, big-picture or right-picture row as FiveNewsItemUtils types it; every other type is
 * drawn as a right-picture row. A recycled row is reused when it has the same layout.
 */
public class NewsItemUtils {

    public static View getNewsItemView(Context context, NewItem item, int position, int style, View convertView,
                                       ViewGroup parent, ListView listView) {
        int layout;
        int centerId;
        // A centerId of 0 marks the gallery, which has three centre views instead of one; the
        // binding below tests for it.
        switch (FiveNewsItemUtils.getNewsItemStyle(item)) {
            case FiveNewsItemUtils.GALLERY:
                layout = R.layout.five_news_item_sytle_gallery_pic;
                centerId = 0;
                break;
            case FiveNewsItemUtils.BIG_PIC:
                layout = R.layout.five_news_item_sytle_big_pic;
                centerId = R.id.news_item_big_pic;
                break;
            default:
                layout = R.layout.five_news_item_sytle_right_pic;
                centerId = R.id.news_item_right_pic;
                break;
        }
        View view = convertView;
        // The layout id kept as a tag under news_item_top tells which layout a recycled row came
        // from. A big-picture row offered for a right-picture item fails this check and a new row
        // is inflated, so the casts below always find the views they expect.
        if (view == null || !Integer.valueOf(layout).equals(view.getTag(R.id.news_item_top))) {
            view = LayoutInflater.from(context).inflate(layout, parent, false);
            view.setTag(R.id.news_item_top, layout);
        }
        ((FiveNewsItemTopView) view.findViewById(R.id.news_item_top)).bindData(item);
        if (centerId == 0) {
            ((FiveNewsItemCenterView) view.findViewById(R.id.news_item_gallery1)).bindData(null, item, null);
            ((FiveNewsItemCenterView) view.findViewById(R.id.news_item_gallery2)).bindData(null, item, null);
            ((FiveNewsItemCenterView) view.findViewById(R.id.news_item_gallery3)).bindData(null, item, null);
        } else {
            ((FiveNewsItemCenterView) view.findViewById(centerId)).bindData(null, item, null);
        }
        FiveNewsItemBottomView bottomView = view.findViewById(R.id.news_item_bottom);
        bottomView.bindData(null, item, null);
        // Both rules are set on every bind because a recycled row keeps the rules of the item it
        // last showed; adding a rule with 0 clears it. An empty thumb gives BELOW the top and no
        // ALIGN_BOTTOM; a thumb gives the reverse.
        if (centerId == R.id.news_item_right_pic) {
            // Without a picture the bottom line goes under the title instead of beside the picture.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
            boolean noThumb = TextUtils.isEmpty(item.getThumb());
            params.addRule(RelativeLayout.BELOW, noThumb ? R.id.news_item_top : 0);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, noThumb ? 0 : R.id.news_item_right_pic);
            bottomView.setLayoutParams(params);
            // The right-picture layout also holds a header and a search part, which a news row
            // hides.
            view.findViewById(R.id.publiclist_content_header).setVisibility(View.GONE);
            view.findViewById(R.id.search_content).setVisibility(View.GONE);
        }
        ((NewsItemReadedMarkView) view.findViewById(R.id.news_item_mark)).bindData(item);
        return view;
    }
}
