/*
 * Splits a list of NewItems into pages of perPage titles each and lets the ViewFlipper rotate them
 * with the auto_roll animations. Both bind methods go through bind, which stops the flipping and
 * drops the old pages first, so the view can be rebound at any time. Each title reports its index
 * in the whole list to the listener. The flipper's own click reports -1 only for taps that no
 * title takes.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.entities.NewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Titles that roll up one page after the other: one title a page for rolling news, shownum titles
 * a page for 24-hour news, a new page every qtime seconds (3 when not given). A tapped title
 * reports its place in the list; a tap on an empty roll reports -1.
 */
public class AutoRollView extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Used when qtime is zero or negative, then multiplied into milliseconds.
     */
    private static final int DEFAULT_SECONDS = 3;

    private OnItemClickListener listener;

    public AutoRollView(Context context) {
        this(context, null);
    }

    public AutoRollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(context, R.anim.auto_roll_in);
        setOutAnimation(context, R.anim.auto_roll_out);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A title's own click listener takes its taps, so this runs only for taps
                    // outside every title, as on an empty roll.
                    listener.onItemClick(-1);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void bindRollingNews(List<NewItem> items, int qtime) {
        bind(items, 1, qtime);
    }

    public void bindTwentyFourHourNews(List<NewItem> items, int shownum, int qtime) {
        // A shownum below 1 becomes 1, so the page loop in bind always moves forward.
        bind(items, Math.max(shownum, 1), qtime);
    }

    private void bind(List<NewItem> items, int perPage, int qtime) {
        stopFlipping();
        removeAllViews();
        List<NewItem> list = items == null ? new ArrayList<NewItem>() : items;
        // Example: 5 items with perPage 2 give pages starting at 0, 2 and 4, which hold items 0–1,
        // 2–3 and 4; the last page may be short.
        for (int start = 0; start < list.size(); start += perPage) {
            LinearLayout page = new LinearLayout(getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            for (int i = start; i < Math.min(start + perPage, list.size()); i++) {
                page.addView(titleView(list.get(i), i));
            }
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // A qtime of 0 gives 3 * 1000 = 3000 ms between pages.
        setFlipInterval((qtime > 0 ? qtime : DEFAULT_SECONDS) * 1000);
        // A single page, or none, is not flipped, so one page of titles stays still.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    /**
     * position is the index in the whole list, not in the page.
     */
    private TextView titleView(NewItem item, final int position) {
        TextView title = new TextView(getContext());
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTextColor(getResources().getColor(R.color.color_333333));
        int pad = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP);
        title.setPadding(0, pad, 0, pad);
        title.setText(item.getTitle());
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return title;
    }
}
