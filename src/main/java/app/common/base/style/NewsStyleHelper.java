package app.common.base.style;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageDisplayUtils;

/**
 * The custom looks of "report" rows. A report's style number s is the view type
 * CUSTOM_STYLE_BASE + s, above every fixed row type, so the list can tell them apart; each is
 * drawn as the report's picture, title and summary.
 */
public class NewsStyleHelper {

    public static final int CUSTOM_STYLE_BASE = 1000;

    public static boolean isCustomStyle(int viewType) {
        return viewType >= CUSTOM_STYLE_BASE;
    }

    /**
     * The view type of a report; a missing report or a negative style gives the base style.
     */
    public static int getStyleFromReport(NewItem.Report report) {
        return CUSTOM_STYLE_BASE + (report == null ? 0 : Math.max(report.getStyle(), 0));
    }

    public static RecyclerViewWithHeaderFooter.ViewHolder createReportHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_report_style, parent, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new RecyclerViewWithHeaderFooter.ViewHolder(view);
    }

    /**
     * Shows the report in a row made by createReportHolder. listener, when given, takes taps on
     * the row; hideSummary leaves the summary out.
     */
    public static void bindStyle(RecyclerView.ViewHolder holder, NewItem.Report report, View.OnClickListener listener,
                                 boolean hideSummary) {
        View itemView = holder.itemView;
        TextView title = itemView.findViewById(R.id.report_title);
        TextView summary = itemView.findViewById(R.id.report_summary);
        ImageView thumb = itemView.findViewById(R.id.report_thumb);
        title.setText(report == null ? "" : report.getTitle());
        String text = report == null ? null : report.getSummary();
        summary.setText(text);
        summary.setVisibility(hideSummary || TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        String url = report == null ? null : report.getThumb();
        thumb.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            ImageDisplayUtils.displayImage(url, thumb, ImageOptionsUtils.getOptions(R.drawable.default_image));
        }
        if (listener != null) {
            itemView.setOnClickListener(listener);
        }
    }
}
