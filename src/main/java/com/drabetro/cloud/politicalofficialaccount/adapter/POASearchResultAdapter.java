/*
 * Shows a combined search result as one flat list of single-line rows. Each item carries several
 * optional parts, and binding takes its text from the first part present, in the order section
 * header, account, question, information.
 */
package com.drabetro.cloud.politicalofficialaccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchResultItemEntity;

/** The rows of a combined search result: section headers, accounts, questions and information. */
public class POASearchResultAdapter extends BaseRecyclerViewAdapter<POASearchResultItemEntity> {

    public POASearchResultAdapter(RecyclerViewWithHeaderFooter listView, Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewWithHeaderFooter.BaseViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.consult_news_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        POASearchResultItemEntity item = mList.get(position);
        // The first non-null part wins. An item with both a category and an account shows the
        // category's name. When category, account and consult are all null, the info title is
        // read, so such an item needs its info set.
        String title = item.getCategory() != null ? item.getCategory().getName()
                : item.getAccount() != null ? item.getAccount().getName()
                : item.getConsult() != null ? item.getConsult().getTitle() : item.getInfo().getTitle();
        ((TextView) holder.itemView.findViewById(R.id.news_title)).setText(title);
    }
}
