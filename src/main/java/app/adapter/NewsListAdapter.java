package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.FiveNewsItemUtils;
import com.drabetro.cloud.entities.NewItem;

import java.util.List;

/**
 * The rows of a news list, each drawn by FiveNewsItemUtils in the style of its item. A tap on a
 * row goes to the adapter's listener, except on module rows (FiveNewsItemUtils.isEnable false),
 * whose own items take the taps.
 */
public class NewsListAdapter extends BaseRecyclerAdapter<NewItem> {

    protected final RecyclerViewWithHeaderFooter recyclerView;

    public NewsListAdapter(Context context, RecyclerViewWithHeaderFooter recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        return FiveNewsItemUtils.getNewsItemStyle(getItem(position));
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FiveNewsItemUtils.getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (!FiveNewsItemUtils.isEnable(getItem(position))) {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        FiveNewsItemUtils.bindItem(recyclerView, holder, getItem(position));
    }
}
