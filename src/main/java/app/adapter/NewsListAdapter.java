package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageDisplayUtils;

/**
 * The rows of a news list.
 */
public class NewsListAdapter extends BaseRecyclerViewAdapter<NewItem> {

    protected final RecyclerViewWithHeaderFooter recyclerView;

    public NewsListAdapter(Context context, RecyclerViewWithHeaderFooter recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewWithHeaderFooter.BaseViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.news_list_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        NewItem item = getItem(position);
        ((TextView) holder.itemView.findViewById(R.id.news_item_title)).setText(item.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.news_item_summary)).setText(item.getSummary());
        ImageDisplayUtils.displayImage(item.getThumb(), (ImageView) holder.itemView.findViewById(R.id.news_item_thumb),
                ImageOptionsUtils.getOptions(R.drawable.default_image));
    }
}
