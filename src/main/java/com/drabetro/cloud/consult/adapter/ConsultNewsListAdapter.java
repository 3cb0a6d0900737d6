/*
 * Fills each row, inflated from consult_news_item, with the title and summary of the
 * ConsultNewsItem at that position. The icon, highlight word and bottom flag that the item also
 * carries are not read here. ConsultListAdapter reuses this binding unchanged.
 */
package com.drabetro.cloud.consult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;

/** The rows of a consult list: each question's title and summary. */
public class ConsultNewsListAdapter extends BaseRecyclerViewAdapter<ConsultNewsItem> {

    public ConsultNewsListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching to the RecyclerView, and the layout must contain the ids
        // news_title and news_summary that binding looks up.
        return new RecyclerViewWithHeaderFooter.BaseViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.consult_news_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        // Both text views are found by id on every bind, because the base view holder keeps no
        // references to them.
        ConsultNewsItem item = mList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.news_title)).setText(item.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.news_summary)).setText(item.getSummary());
    }
}
