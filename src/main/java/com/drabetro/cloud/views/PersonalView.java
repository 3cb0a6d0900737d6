/*
 * Rebuilds a vertical grid on each bindData. It clears its children, then for each service it
 * inflates a cell, loads the icon and name and wires a tap to the detail page. Each cell goes into
 * the current row, and a new horizontal row starts every COLUMNS items. Apart from those child
 * views, nothing is kept between binds.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.glide.GlideHelper;

import java.util.List;

/**
 * "service" module: the services it offers (its contents) four to a row, each with its icon (the
 * thumb when it has none) and name; a tapped one opens its page. Hidden when there are none.
 */
public class PersonalView extends LinearLayout {

    /**
     * Sets both where rows break and each row's weightSum.
     */
    private static final int COLUMNS = 4;

    public PersonalView(Context context) {
        this(context, null);
    }

    public PersonalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void bindData(NewItem item) {
        // Cleared first so that rebinding replaces the grid instead of appending to it.
        removeAllViews();
        List<NewItem> services = item.getContents();
        if (services == null || services.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        LinearLayout row = null;
        for (int i = 0; i < services.size(); i++) {
            // For 6 services, i=0 and i=4 start rows, giving rows of 4 and 2. Because weightSum
            // stays COLUMNS, a short last row leaves its unused share empty for weighted cells
            // instead of stretching them.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                row.setWeightSum(COLUMNS);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final NewItem service = services.get(i);
            // row is never null here because i=0 always creates one; inflating against it with
            // attachToRoot false resolves the XML layout params, and the cell is added at the end
            // of the loop.
            View cell = LayoutInflater.from(getContext()).inflate(R.layout.view_personal_service_item, row, false);
            // When the icon is null or empty, the thumb is loaded instead.
            String icon = TextUtils.isEmpty(service.getIcon()) ? service.getThumb() : service.getIcon();
            GlideHelper.with(getContext()).loadImage(icon, (ImageView) cell.findViewById(R.id.iv_service_icon),
                    ImageOptionsUtils.getGlideOptions(1));
            ((TextView) cell.findViewById(R.id.tv_service_name)).setText(service.getTitle());
            // Each cell's listener captures its own service, so a tap opens that service's detail
            // page.
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startNewsDetailActivity(getContext(), service);
                }
            });
            row.addView(cell);
        }
    }
}
