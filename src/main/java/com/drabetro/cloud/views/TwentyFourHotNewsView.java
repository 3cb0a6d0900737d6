/*
 * Shows a 24-hour news module: an icon, a title, a "more" link, and a list of news rows with their
 * times. bindData uses the news already stored on the item. When the item has none, it starts a
 * request and stores the result on the item, so a later bind of the same item draws at once. The
 * open request is kept in client, so binding another item can cancel it before its results land in
 * the wrong list.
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
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.utils.ImageDisplayUtils;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.List;

/**
 * The 24-hour news module: the module's icon and title over the latest news, each with its time.
 * The news come in the item's lists; an item without them loads them for its site and content
 * with the 24-hour news request. Shownum, when set, caps the rows. A row opens its news, "more"
 * opens the module's page in 24-hour mode (hidden when direct_style is "off").
 */
public class TwentyFourHotNewsView extends LinearLayout {
    /**
     * This many news are requested when the item gives no positive shownum.
     */
    private static final int DEFAULT_COUNT = 5;
    private final ImageView icon;
    private final TextView title;
    private final TextView more;
    private final LinearLayout list;
    private OpenCmsClient client;

    public TwentyFourHotNewsView(Context context) {
        this(context, null);
    }

    public TwentyFourHotNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_twenty_four_hot_news, this);
        icon = findViewById(R.id.twenty_four_icon);
        title = findViewById(R.id.twenty_four_title);
        more = findViewById(R.id.twenty_four_more);
        list = findViewById(R.id.twenty_four_list);
    }

    public void bindData(final NewItem item) {
        // The flag is set on the item itself, and that same item is passed to openMore by the
        // "more" listener below.
        item.setIs24Hour(true);
        title.setText(TextUtils.isEmpty(item.getTitle()) ? getResources().getString(R.string.twenty_four_hot_news) : item.getTitle());
        icon.setVisibility(TextUtils.isEmpty(item.getIcon()) ? GONE : VISIBLE);
        // The icon is hidden when the item has no icon, but the display call still runs with the
        // empty value.
        ImageDisplayUtils.displayImage(item.getIcon(), icon, item.getIconcolor(), ImageOptionsUtils.getListOptions(0));
        more.setVisibility("off".equals(item.getDirect_style()) ? GONE : VISIBLE);
        more.setOnClickListener(v -> ModuleHeaderView.openMore(getContext(), item));
        // A recycled view drops the load it started for the item it showed before.
        if (client != null) {
            client.cancelRequests();
            client = null;
        }
        // Old rows are cleared first, so a list still loading shows nothing from the item bound
        // before.
        list.removeAllViews();
        // A non-empty list stored on the item skips the request entirely.
        if (item.getLists() != null && !item.getLists().isEmpty()) {
            showNews(item.getLists(), item.getShownum());
            return;
        }
        // For example, shownum 0 asks for 5 news, and shownum 8 asks for 8.
        int count = item.getShownum() > 0 ? item.getShownum() : DEFAULT_COUNT;
        client = CTMediaCloudRequest.getInstance().request24MoreNews(item.getSiteid(), item.getContentid(),
                AccountUtils.getMemberId(getContext()), 0, count, NewsItemEntity.class,
                new CmsSubscriber<NewsItemEntity>(getContext()) {
                    @Override
                    public void onSuccess(NewsItemEntity data) {
                        // Clearing client here keeps the next bind from cancelling a request that
                        // has already finished.
                        client = null;
                        if (data == null || data.getLists() == null) {
                            return;
                        }
                        // The loaded news are stored on the item, so the next bind of this item
                        // takes the stored-list path.
                        item.setLists(data.getLists());
                        showNews(data.getLists(), item.getShownum());
                    }

                    @Override
                    public void onFailure(String error) {
                        // On failure the list stays empty, and the next bind of this item requests
                        // again.
                        client = null;
                    }
                });
    }

    private void showNews(final List<NewItem> news, int shownum) {
        list.removeAllViews();
        // shownum caps the rows. With 10 news, shownum 3 draws 3 rows, shownum 0 draws all 10, and
        // shownum 20 draws 10.
        int count = shownum > 0 ? Math.min(shownum, news.size()) : news.size();
        for (int i = 0; i < count; i++) {
            NewItem newsItem = news.get(i);
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_twenty_four_news, list, false);
            // The row shows publishedNew when it is set, and falls back to published otherwise.
            String time = TextUtils.isEmpty(newsItem.getPublishedNew()) ? newsItem.getPublished() : newsItem.getPublishedNew();
            ((TextView) row.findViewById(R.id.news_time)).setText(time);
            ((TextView) row.findViewById(R.id.news_title)).setText(newsItem.getTitle());
            final int position = i;
            // The detail screen receives the whole list, including news past the rows drawn.
            row.setOnClickListener(v -> ActivityUtils.startNewsDetailActivity(getContext(), position, news));
            list.addView(row);
        }
    }
}
