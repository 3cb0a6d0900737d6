/*
 * Builds three small grey single-line texts in a row, each hidden until bound. bindData sets the
 * source, the publish time and the like count through show. show hides any text whose value is
 * null or empty, so only the parts an item has take up space.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.entities.NewItem;

/**
 * The bottom line of a news row: the source (or account), the time it was published and how
 * many liked it.
 */
public class FiveNewsItemBottomView extends LinearLayout {

    private final TextView source;
    private final TextView time;
    private final TextView count;

    public FiveNewsItemBottomView(Context context) {
        this(context, null);
    }

    public FiveNewsItemBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        source = addText(R.id.news_item_source);
        time = addText(R.id.news_item_time);
        count = addText(R.id.news_item_count);
    }

    private TextView addText(int id) {
        TextView text = new TextView(getContext());
        text.setId(id);
        text.setSingleLine();
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setTextColor(getResources().getColor(R.color.color_999999));
        // Hidden from the start, so a row that is never bound shows nothing.
        text.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP);
        addView(text, params);
        return text;
    }

    public void bindData(RecyclerViewWithHeaderFooter parent, NewItem item, RecyclerViewWithHeaderFooter.ViewHolder holder) {
        // An empty source falls back to the account name; if both are empty, the text stays
        // hidden.
        String from = TextUtils.isEmpty(item.getSource()) ? item.getAccount_name() : item.getSource();
        show(source, from);
        show(time, item.getPublished());
        // A digg of 0 or less passes null, which hides the count.
        show(count, item.getDigg() > 0 ? getContext().getString(R.string.news_item_digg_count, formatCount(getContext(), item.getDigg())) : null);
    }

    private static void show(TextView text, String value) {
        text.setText(value);
        text.setVisibility(TextUtils.isEmpty(value) ? GONE : VISIBLE);
    }

    /**
     * A count as shown on rows: as it is below ten thousand, else in ten thousands with one
     * decimal ("1.2万").
     */
    public static String formatCount(Context context, int count) {
        // Example: 9999 shows as "9999", while 12345 is passed to the format string as 1.2345.
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Dividing by 10000f keeps the fraction, which integer division would drop.
        return context.getString(R.string.news_item_count_ten_thousand, count / 10000f);
    }
}
