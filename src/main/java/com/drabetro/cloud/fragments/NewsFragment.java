package com.drabetro.cloud.fragments;

import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import app.adapter.NewsListAdapter;

/**
 * The member's comments on news, the latest first, paged: each row is the item commented on with
 * the member's comment under its title; a tapped row opens the item.
 */
public class NewsFragment extends NewsFragment2 {

    @Override
    protected NewsListAdapter createAdapter(RecyclerViewWithHeaderFooter recyclerView) {
        return new NewsListAdapter(currentActivity, recyclerView) {
            @Override
            public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
                super.onBindItemViewHolder(holder, position);
                ((TextView) holder.itemView.findViewById(R.id.news_item_summary)).setText(getItem(position).getDesc());
            }
        };
    }

    @Override
    protected OpenCmsClient requestPage(String memberId, int page, CmsSubscriber<NewsItemEntity> subscriber) {
        return CTMediaCloudRequest.getInstance().requestMyCommentList(memberId, page, pageSize,
                NewsItemEntity.class, subscriber);
    }
}
