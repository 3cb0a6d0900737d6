/*
 * Builds a header row in code: a coloured bar, a title that takes the free width and a "more"
 * link. The constructor creates the three child views once. bindData only restyles and rebinds
 * them, so the same view can be rebound for another item. openMore picks the target through
 * moreUrl and falls back to the module's news list when no URL is found.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.TwentyFourMoreActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;

import app.share.FontUtils;

/**
 * The header of a feed module: a theme-coloured bar, the module's title and, unless the module
 * turns it off (direct_style "off"), a "more" link to the module's page.
 */
public class ModuleHeaderView extends LinearLayout {

    private final View bar;
    private final TextView title;
    private final TextView more;

    public ModuleHeaderView(Context context) {
        this(context, null);
    }

    public ModuleHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The same 15dp value pads the left and right sides and sets the bar's height, so the bar
        // lines up with the text column.
        int pad = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP);
        int vPad = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP);
        setPadding(pad, vPad, pad, vPad);
        bar = new View(context);
        LayoutParams barParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.module_header_bar_width),
                getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP));
        barParams.rightMargin = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_7DP);
        addView(bar, barParams);
        title = new TextView(context);
        title.setId(R.id.module_header_title);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(getResources().getColor(R.color.color_333333));
        // A width of 0 with weight 1 gives the title whatever room the bar and "more" leave, so a
        // long title ellipsizes instead of pushing the link off the row.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        more = new TextView(context);
        more.setId(R.id.module_header_more);
        more.setText(R.string.module_header_more);
        more.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        more.setTextColor(getResources().getColor(R.color.color_999999));
        addView(more, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void bindData(final NewItem item) {
        // The theme colour and typeface are read on each bind rather than once in the constructor.
        bar.setBackgroundColor(ActivityUtils.getThemeColor(getContext()));
        title.setTypeface(FontUtils.getTypeface(getContext()));
        title.setText(item.getTitle());
        // "off".equals is null-safe, so a null direct style still shows the link; the hidden case
        // also drops the listener so a rebound view keeps no tap target from an earlier item.
        if ("off".equals(item.getDirect_style())) {
            more.setVisibility(GONE);
            more.setOnClickListener(null);
        } else {
            more.setVisibility(VISIBLE);
            // The listener captures this bind's item, so each bind replaces the previous target.
            more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMore(getContext(), item);
                }
            });
        }
    }

    /**
     * Opens the module's own page: the link its direct style gives, else its menu link, else the
     * list of the module's news (24-hour news when the module is in 24-hour mode).
     */
    public static void openMore(Context context, NewItem item) {
        String url = moreUrl(item);
        // TextUtils.isEmpty covers both null and "", so either one falls back to the news list
        // with the module's content id, title, site id and 24-hour flag.
        if (TextUtils.isEmpty(url)) {
            TwentyFourMoreActivity.launch(context, item.getContentid(), item.getTitle(), item.getSiteid(), item.isIs24Hour());
            return;
        }
        Intent intent = new Intent(context, LinkActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", item.getTitle());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application context.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Uses url_data when direct_style_data exists and its URL is non-empty; otherwise returns
     * menulink as is, which may itself be null or empty and then sends openMore to the fallback.
     */
    private static String moreUrl(NewItem item) {
        if (item.getDirect_style_data() != null && !TextUtils.isEmpty(item.getDirect_style_data().getUrl_data())) {
            return item.getDirect_style_data().getUrl_data();
        }
        return item.getMenulink();
    }
}
