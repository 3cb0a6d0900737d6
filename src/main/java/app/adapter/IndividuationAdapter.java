/*
 * Feeds a header/footer RecyclerView with entities, each drawn as one of three custom views chosen
 * by which of its lists has content. getItemViewType picks the type, onCreateViewHolder builds the
 * matching view, and onBindViewHolder casts the holder back and binds that row. Every holder
 * forwards taps from its view to one shared OnItemActionListener. It reports the type as the
 * action code, along with the row and the index inside the row.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.entities.IndividuationListEntity;
import com.drabetro.cloud.views.BaseIndividuationNewsView;
import com.drabetro.cloud.views.FiveIndividuationNewsView;
import com.drabetro.cloud.views.IndividuationPlatformView;
import com.drabetro.cloud.views.IndividuationScrollView;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class IndividuationAdapter extends BaseRecyclerAdapter<IndividuationListEntity> {
    /**
     * May be null; every callback checks it before calling.
     */
    private OnItemActionListener listener;

    public IndividuationAdapter(Context context) {
        super(context);
        // Sets the inherited context that onCreateViewHolder hands to each new view.
        this.context = context;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int i) {
        // The type decides which holder class onCreateViewHolder built for this row, so each cast
        // matches it.
        int type = getItemViewType(i);
        switch (type) {
            case 1:
                ScrollViewHolder scrollViewHolder = (ScrollViewHolder) holder;
                scrollViewHolder.bind(i);
                break;
            case 2:
                NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
                newsViewHolder.bind(i);
                break;
            case 3:
                PlatformViewHolder platformViewHolder = (PlatformViewHolder) holder;
                platformViewHolder.bind(i);
                break;
        }
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Any type other than 1, 2 or 3 returns null from this method.
        switch (i) {
            case 1:
                return new ScrollViewHolder(new IndividuationScrollView(context));
            case 2:
                return new NewsViewHolder(new FiveIndividuationNewsView(context));
            case 3:
                return new PlatformViewHolder(new IndividuationPlatformView(context));

        }
        return null;
    }


    // 1: services, 2: news lists, 3: media platforms
    @Override
    public int getItemViewType(int position) {
        // A null entity falls back to the base type.
        IndividuationListEntity entity = getItem(position);
        if (entity == null) {
            return super.getItemViewType(position);
        }
        // The checks run in order, so an entity with both services and news lists is shown as
        // services. Null and empty lists both fall through, and an entity with all three empty
        // gets the base type.
        if (entity.getService() != null && entity.getService().size() > 0) {
            return 1;
        } else if (entity.getLists() != null && entity.getLists().size() > 0) {
            return 2;
        } else if (entity.getCtmedia() != null && entity.getCtmedia().size() > 0) {
            return 3;
        } else {
            return super.getItemViewType(position);
        }
    }

    class ScrollViewHolder extends RecyclerViewWithHeaderFooter.ViewHolder {

        IndividuationScrollView scrollView;

        ScrollViewHolder(IndividuationScrollView itemView) {
            super(itemView);
            this.scrollView = itemView;
        }

        /**
         * The position is captured at bind time, so the callback reports the row this holder last
         * showed.
         */
        void bind(final int position) {
            // Only the service list goes to the scroll view; the news and platform views take the
            // whole entity.
            scrollView.setData(((IndividuationListEntity) dataList.get(position)).getService());
            scrollView.setOnIndividuationServiceItemClickListener(new IndividuationScrollView.ServiceItemClickListener() {
                @Override
                public void onItemClick(View v, int index) {
                    if (listener != null) {
                        listener.onItemAction(1, v, position, index, false);
                    }
                }
            });
        }
    }


    class NewsViewHolder extends RecyclerViewWithHeaderFooter.ViewHolder {

        FiveIndividuationNewsView newsView;

        NewsViewHolder(FiveIndividuationNewsView itemView) {
            super(itemView);
            this.newsView = itemView;
        }

        void bind(final int position) {
            // Item taps report action 2 with isFollowed false.
            newsView.setData((IndividuationListEntity) dataList.get(position));
            newsView.setOnNewsItemClickListener(new BaseIndividuationNewsView.NewsItemClickListener() {
                @Override
                public void onItemClick(View v, int index) {
                    if (listener != null) {
                        listener.onItemAction(2, v, position, index, false);
                    }
                }
            });
        }
    }


    class PlatformViewHolder extends RecyclerViewWithHeaderFooter.ViewHolder {

        private IndividuationPlatformView platformView;

        PlatformViewHolder(IndividuationPlatformView itemView) {
            super(itemView);
            this.platformView = itemView;
        }

        void bind(final int position) {
            platformView.setData((IndividuationListEntity) dataList.get(position));
            // Follow taps report isFollowed true; the item-tap listener below reports false, and
            // both use action 3.
            platformView.setOnIndividuationPlatformFollowClickListener(new IndividuationPlatformView.PlatformFollowClickListener() {
                @Override
                public void onFollowClick(View v, int index) {
                    if (listener != null)
                        listener.onItemAction(3, v, position, index, true);
                }
            });
            platformView.setOnCardSlideNewsViewItemClickListener(new IndividuationPlatformView.PlatformItemClickListener() {
                @Override
                public void onItemClick(View v, int index) {
                    if (listener != null)
                        listener.onItemAction(3, v, position, index, false);
                }
            });
        }
    }


    /**
     * Gets taps from all three row types. The action is the view type (1, 2 or 3), position is the
     * adapter row, and itemPosition is the index inside that row's view. isFollowed is true only
     * for a platform follow tap.
     */
    public interface OnItemActionListener {

        void onItemAction(int action, View v, int position, int itemPosition, boolean isFollowed);

    }


}
