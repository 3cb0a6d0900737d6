/*
 * Lists the member's comments by changing two hooks of NewsFragment2, which keeps the paging,
 * retry and item clicks: createAdapter gives rows of their own layout, and requestPage asks for
 * the member's comment list.
 */
package com.drabetro.cloud.fragments;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.utils.ImageDisplayUtils;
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
        // onCreateViewHolder ignores viewType, so every row uses news_list_item.
        return new NewsListAdapter(currentActivity, recyclerView) {
            @Override
            public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewWithHeaderFooter.ViewHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.news_list_item, parent, false));
            }

            @Override
            public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
                NewItem item = getItem(position);
                ((TextView) holder.itemView.findViewById(R.id.news_item_title)).setText(item.getTitle());
                ((TextView) holder.itemView.findViewById(R.id.news_item_summary)).setText(item.getDesc());
                // A row whose item has no thumb still goes through displayImage, with options
                // built from default_image.
                ImageDisplayUtils.displayImage(item.getThumb(), (ImageView) holder.itemView.findViewById(R.id.news_item_thumb),
                        ImageOptionsUtils.getOptions(R.drawable.default_image));
            }
        };
    }

    @Override
    protected OpenCmsClient requestPage(String memberId, int page, CmsSubscriber<NewsItemEntity> subscriber) {
        // Uses NewsFragment2's pageSize of 20 and the page loadPage asked for; the client returned
        // is what onDestroyView cancels.
        return CTMediaCloudRequest.getInstance().requestMyCommentList(memberId, page, pageSize,
                NewsItemEntity.class, subscriber);
    }
}
