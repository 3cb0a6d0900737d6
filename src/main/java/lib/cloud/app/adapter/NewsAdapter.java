/*
 * Binds news items to list rows. Each row shows the item's title, summary and thumbnail, and taps
 * go to the inherited click listener that every holder is given.
 */
package lib.cloud.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageDisplayUtils;

import app.adapter.BaseListAdapter2;

/**
 * The rows of a short news list (title, summary, picture); a tap goes to the click listener.
 */
public class NewsAdapter extends BaseListAdapter2<NewItem> {

    public NewsAdapter(Context context) {
        // Stored for onCreateViewHolder, which inflates each row with it.
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false), clickListener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        NewItem item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.news_item_title)).setText(item.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.news_item_summary)).setText(item.getSummary());
        // The thumbnail loads with display options built on the default image drawable; rebinding
        // a reused row starts a load for the new item's picture.
        ImageDisplayUtils.displayImage(item.getThumb(), (ImageView) holder.itemView.findViewById(R.id.news_item_thumb),
                ImageOptionsUtils.getOptions(R.drawable.default_image));
    }
}
