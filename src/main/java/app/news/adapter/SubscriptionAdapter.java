/*
 * Lays out a subscription page as one flat list: an optional nested list of content items at the
 * top, then "推荐" and "热门" sections each led by a title row, then the remaining "total" entries
 * with no title of their own. The constructor works out which sections exist; getDataItemCount,
 * getDataItemViewType and onBindDataViewHolder all turn a flat position back into a section and
 * index with the same offsets. A subscription row sends a toggle to the server when tapped, and
 * only after a success does it change its flag, its icon and post an EventBus event.
 */
package app.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drabetro.cloud.activities.TwentyFourMoreActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SubscripeStatusEntity;
import com.drabetro.cloud.gongyi.activity.MoreSubscriptionActivity;
import com.drabetro.cloud.gongyi.entities.SubscriptionsEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnolor.cj_yun.R;

import app.adapter.NewsListAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionAdapter extends BaseRecyclerViewAdapter<SubscriptionsEntity.Subscription> {

    private final SubscriptionsEntity data;

    /**
     * Either 0 or 1, used directly as the position offset added by the nested content list at the
     * top.
     */
    private final int hasContent;

    /**
     * Holds the title of each section that has entries, in display order, so its size is also the
     * number of title rows.
     */
    private List<String> titles;
    /**
     * Recommended, hot and total entries joined in that order; only its size is used, to count
     * rows.
     */
    private final List<SubscriptionsEntity.Subscription> allItems;
    private final List<SubscriptionsEntity.Subscription> recommendItems;
    private final List<SubscriptionsEntity.Subscription> hotItems;
    private final List<SubscriptionsEntity.Subscription> totalItems;

    private List<NewItem> contentItems;

    public SubscriptionAdapter(Context context, SubscriptionsEntity data) {
        super(context);
        this.data = data;
        titles = new ArrayList<>();
        allItems = new ArrayList<>();
        recommendItems = this.data.getRecommand();
        hotItems = this.data.getHot();
        totalItems = this.data.getTotal();
        contentItems = this.data.getSubcontentlist();
        // A section gets a title only when it has entries, so an empty or null list adds neither a
        // title row nor item rows.
        if (recommendItems != null && recommendItems.size() > 0) {
            titles.add("推荐");
            allItems.addAll(recommendItems);
        }
        if (hotItems != null && hotItems.size() > 0) {
            titles.add("热门");
            allItems.addAll(hotItems);
        }
        // The total entries are added with no title, so they follow the last titled section
        // directly.
        if (totalItems != null && totalItems.size() > 0) {
            allItems.addAll(totalItems);
        }
        hasContent = contentItems != null && contentItems.size() > 0 ? 1 : 0;
    }

    @Override
    public void onBindDataViewHolder(RecyclerViewWithHeaderFooter.ItemViewHolder rvHolder, int position) {
        if (rvHolder instanceof RecommendListHolder) {
            RecommendListHolder holder = (RecommendListHolder) rvHolder;
            holder.bindRecycler();
        } else if (rvHolder instanceof SectionHeaderHolder) {
            SectionHeaderHolder holder = (SectionHeaderHolder) rvHolder;
            // The first title row sits at position hasContent, and any other title row shows the
            // second title.
            holder.bindTitle(position == hasContent ? 0 : 1);
        } else if (rvHolder instanceof SubscriptionItemHolder) {
            SubscriptionItemHolder holder = (SubscriptionItemHolder) rvHolder;
            int recCount = recommendItems == null ? 0 : recommendItems.size();
            int hotCount = hotItems == null ? 0 : hotItems.size();
            //只有“全部”的情况
            if (titles.size() == 0) {
                // With no titles there are no title rows, so only the content offset is removed.
                holder.bindItem(position - hasContent, totalItems);
            } else if (position <= recCount + 0 + hasContent) {
                holder.bindItem(position - 1 - hasContent, recommendItems);
            } else if (hotCount > 0 && position <= recCount + hotCount + titles.size() - 1 + hasContent) {
                holder.bindItem(position - recCount - titles.size() - hasContent, hotItems);
            } else {
                //每个分类前各有一个标题行
                holder.bindItem(position - recCount - hotCount - titles.size() - hasContent, totalItems);
            }
        }
    }


    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Type 2 is the nested content list, built in code rather than inflated, type 0 a title
        // row, and any other type a subscription row.
        if (viewType == 2) {
            RecyclerViewWithHeaderFooter recyclerView = new RecyclerViewWithHeaderFooter(context);
            return new RecommendListHolder(recyclerView);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_subscription_head, parent, false);
            return new SectionHeaderHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_subscription, parent, false);
            return new SubscriptionItemHolder(view);
        }
    }

    @Override
    public int getDataItemCount() {
        // Each title adds one row and each entry one row, so the count matches the position layout
        // used when binding.
        int itemCount = titles.size() + allItems.size();
        if (contentItems != null && contentItems.size() > 0) {
            itemCount += 1;
        }
        return itemCount;
    }

    @Override
    public int getDataItemViewType(int position) {
        // Only position 0 can hold the nested list, and only when there is content.
        if (hasContent > 0 && position == 0) {
            return 2;
        }
        //只有“全部”的情况下 type都是Item
        if (titles.size() > 0 && position == hasContent)
            return 0;
        // Reached only when both titled sections exist, so the recommended list is not null here;
        // the second title follows the first title and every recommended row.
        if (titles.size() > 1 && position == recommendItems.size() + 1 + hasContent)
            return 0;
        return 1;
    }

    private class RecommendListHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {

        public RecommendListHolder(View itemView) {
            super(itemView);
        }

        public void bindRecycler() {
            // Each bind sets a new layout manager and a new NewsListAdapter filled with
            // contentItems, so the nested list is rebuilt from the current data.
            RecyclerViewWithHeaderFooter recyclerView = (RecyclerViewWithHeaderFooter) itemView;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            final NewsListAdapter adapter = new NewsListAdapter(context, recyclerView);
            adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    // A tap opens the detail page of the tapped content item.
                    NewItem item = adapter.getItem(position);
                    ActivityUtils.startNewsDetailActivity(context, item);
                }
            });
            recyclerView.setAdapter(adapter);
            adapter.setList(contentItems);
        }
    }

    private class SectionHeaderHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {
        private final TextView titleText;
        private final TextView moreText;
        private View topLine;

        public SectionHeaderHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            moreText = itemView.findViewById(R.id.tv_more);
            topLine = itemView.findViewById(R.id.topLine);
        }

        public void bindTitle(int position) {
            titleText.setText(titles.get(position));
            // The separator line above the title is hidden for the first section and shown for
            // later ones.
            topLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click handler brackets its work with NBSActionInstrumentation enter and
                    // exit calls.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Intent intent = new Intent(context, MoreSubscriptionActivity.class);
                    context.startActivity(intent);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    private class SubscriptionItemHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {

        private ImageView thumb;
        private ImageView isvIcon;
        private ImageView subscribeButton;
        private TextView nameText;
        private TextView descText;
        private View divider;

        public SubscriptionItemHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_thumb);
            isvIcon = itemView.findViewById(R.id.iv_isv);
            subscribeButton = itemView.findViewById(R.id.iv_subscripe);
            nameText = itemView.findViewById(R.id.tv_name);
            descText = itemView.findViewById(R.id.tv_desc);
            divider = itemView.findViewById(R.id.line);
        }

        public void bindItem(int position, List<SubscriptionsEntity.Subscription> list) {
            // The position here is an index into the given section list, already stripped of
            // content and title offsets by the caller.
            final SubscriptionsEntity.Subscription item = list.get(position);
            ImageLoader.getInstance().displayImage(item.getThumb(), thumb);
            // The badge shows only when the flag is exactly the string "1".
            isvIcon.setVisibility(item.getIsv().equals("1") ? View.VISIBLE : View.GONE);
            //订阅与否的状态控制
            subscribeButton.setBackgroundResource(item.getIssubscribe() == 1 ? R.drawable.public_list_focused : R.drawable.public_list_focus);
            nameText.setText(item.getTitle());
            descText.setText(item.getDescription());
            // The divider is hidden under the last entry of each section list, not only under the
            // last row of the page.
            if (position == list.size() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    //判断当前登录状态
                    if (AccountUtils.isLogin(context)) {
                        //请求接口实现订阅与取消
                        final int requestedState = item.getIssubscribe() == 1 ? 0 : 1;
                        // The server takes the list id as an int, so a non-numeric id makes
                        // Integer.parseInt throw a NumberFormatException.
                        CTMediaCloudRequest.getInstance().requestGYSubscripe(AccountUtils.getMemberId(context),
                                Integer.parseInt(item.getSyscontentlistid()),
                                requestedState,
                                SubscriptionsEntity.class, new CmsSubscriber<SubscriptionsEntity>(context) {
                                    // The local flag takes the requested state only after the server
                                    // reports success, and the icon is then redrawn from the new flag.
                                    @Override
                                    public void onSuccess(SubscriptionsEntity subscriptionsEntity) {
                                        //数据请求成功 动态刷新订阅页面
                                        item.setIssubscribe(requestedState);
                                        // Other parts of the app can listen for
                                        // SubscripeStatusEntity on the default EventBus to learn
                                        // that a subscription changed.
                                        subscribeButton.setBackgroundResource(item.getIssubscribe() == 1 ? R.drawable.public_list_focused : R.drawable.public_list_focus);
                                        //发送订阅改变通知
                                        EventBus.getDefault().post(new SubscripeStatusEntity());
                                    }

                                    // A failed request leaves the flag and icon as they were.
                                    @Override
                                    public void onFailure(String error) {
                                    }
                                });
                    } else {
                        // Without a login no request is sent; the login screen opens instead.
                        ActivityUtils.startLoginActivity(context, LoginType.DEFAULT_TYPE);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            //跳转推荐源列表界面
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Tapping the thumbnail opens the list screen for this source with its id and
                    // title, an empty third argument and false.
                    TwentyFourMoreActivity.launch(context, item.getSyscontentlistid(), item.getTitle(), "", false);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
