/*
 * Shows a welfare module: an optional module header, then one row per project in the item's
 * contents, with no cap on the count. Each row shows the picture, the title, and a line of counts
 * built from the project's handdata. Each bind rebuilds the rows. A row tap opens the detail at
 * that row's index within the full contents list.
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
import com.drabetro.cloud.utils.ImageDisplayUtils;

import java.util.List;

/**
 * The welfare module: the module's header when it shows one, then each of the item's contents as
 * a project: its picture, its title and the counts its handdata gives (amount raised and donors,
 * each after its label). A project opens its page.
 */
public class WelfareModuleView extends LinearLayout {
    private final ModuleHeaderView header;
    private final LinearLayout list;

    public WelfareModuleView(Context context) {
        this(context, null);
    }

    public WelfareModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new ModuleHeaderView(context);
        addView(header);
        list = new LinearLayout(context);
        list.setOrientation(VERTICAL);
        addView(list);
    }

    public void bindData(NewItem item) {
        header.setVisibility(item.isIs_head_show() ? VISIBLE : GONE);
        if (item.isIs_head_show()) {
            header.bindData(item);
        }
        // Earlier rows are removed first, so a view bound again shows only the current item's
        // projects.
        list.removeAllViews();
        final List<NewItem> contents = item.getContents();
        // Null contents leave only the header.
        if (contents == null) {
            return;
        }
        for (int i = 0; i < contents.size(); i++) {
            NewItem project = contents.get(i);
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_feed_welfare, list, false);
            ImageDisplayUtils.displayImage(project.getThumb(), (ImageView) row.findViewById(R.id.feed_pic), ImageOptionsUtils.getListOptions(0));
            ((TextView) row.findViewById(R.id.feed_title)).setText(project.getTitle());
            TextView counts = row.findViewById(R.id.welfare_counts);
            String text = counts(project.getHanddata());
            counts.setText(text);
            // The counts line is hidden when handdata is missing or gives neither an amount nor a
            // donor count.
            counts.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
            final int position = i;
            row.setOnClickListener(v -> ActivityUtils.startNewsDetailActivity(getContext(), position, contents));
            list.addView(row);
        }
    }

    /**
     * Gives the amount first and the donors second. Each part is built by append, and both parts
     * are left out when there is no handdata.
     */
    private static String counts(NewItem.HandData data) {
        if (data == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        append(text, data.getDonateamountkey(), data.getDonateamount());
        append(text, data.getDonatepersonkey(), data.getDonateperson());
        return text.toString();
    }

    /**
     * A part with an empty value is dropped together with its label. Parts are separated by two
     * spaces, and a label that is present is followed by a space. For example, label "Raised" with
     * "500" and label "Donors" with "12" give "Raised 500  Donors 12", and an empty amount gives
     * "Donors 12".
     */
    private static void append(StringBuilder text, String label, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (text.length() > 0) {
            text.append("  ");
        }
        if (!TextUtils.isEmpty(label)) {
            text.append(label).append(' ');
        }
        text.append(value);
    }
}
