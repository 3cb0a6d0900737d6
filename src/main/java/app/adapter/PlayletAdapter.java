/*
 * Drives a list of episodes of one album. Each row shows the album name, a 1-based episode number
 * with the album description, the cover, the episode count, like and share counts and a collect
 * state, and a fullscreen toggle hides the menus, info and title. Album data comes from setDetail
 * and has to be set before any bind, because bind reads detail directly. collected and fullscreen
 * are adapter fields read by every holder, and their setters rebind all rows. Like and fullscreen
 * taps are handled inside the holder; every other registered click goes to the constructor's
 * listener with the row position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewItemLikeEntity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.utils.glide.GlideHelper;
import com.drabetro.cloud.views.FiveNewsItemBottomView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calnolor.cj_yun.R;

public class PlayletAdapter extends BaseListAdapter2<NewItem> {

    /**
     * This adapter's own listener, passed to every holder; the base class clickListener is not
     * used here.
     */
    private OnItemClickListener listener;
    private NewsDetailEntity detail;
    private boolean collected;
    private boolean fullscreen;

    /**
     * Context is assigned here, so rows can inflate without setItems supplying it; a later
     * setItems call replaces it.
     */
    public PlayletAdapter(OnItemClickListener onItemClickListener, Context context) {
        this.listener = onItemClickListener;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int i) {
        ((PlayletViewHolder) holder).bind(i);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_playlet, parent, false);
        return new PlayletViewHolder(view, listener);
    }

    /**
     * No refresh happens here; rows pick up the new detail on their next bind.
     */
    public void setDetail(NewsDetailEntity detail) {
        this.detail = detail;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
        notifyDataSetChanged();
    }

    /**
     * Rebinding all rows lets each holder apply the new state through applyFullscreenLayout.
     */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        notifyDataSetChanged();
    }

    @NBSInstrumented
    public class PlayletViewHolder extends BaseViewHolder {
        private RelativeLayout titleLayout;
        private LinearLayout menuLayout;
        public ImageView itemPic;
        private LinearLayout infoLayout;
        private ImageView cover;
        private TextView nameText;
        private TextView titleText;
        private ImageView fullscreenButton;

        private LinearLayout likeLayout;
        private LinearLayout commentLayout;
        private LinearLayout collectLayout;
        private LinearLayout shareLayout;
        private ImageView likeIcon;
        private ImageView collectIcon;
        private TextView likeNumText;
        private TextView shareNumText;
        private TextView episodesText;

        /**
         * Whether this row's item counts as liked. It is recomputed from stored like data on every
         * bind and set by likeItem, so repeat taps do nothing.
         */
        private boolean liked;

        public PlayletViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            titleLayout = itemView.findViewById(R.id.rela_playlet_title);
            menuLayout = itemView.findViewById(R.id.ll_menus);
            itemPic = itemView.findViewById(R.id.news_item_pic);
            infoLayout = itemView.findViewById(R.id.ll_playlet_info);
            cover = itemView.findViewById(R.id.iv_palylet_cover);
            nameText = itemView.findViewById(R.id.tv_palylet_name);
            titleText = itemView.findViewById(R.id.tv_playlet_title);
            episodesText = itemView.findViewById(R.id.tv_playlet_episodes);
            fullscreenButton = itemView.findViewById(R.id.iv_fullscreen);

            likeLayout = itemView.findViewById(R.id.ll_like);
            commentLayout = itemView.findViewById(R.id.ll_comment);
            collectLayout = itemView.findViewById(R.id.ll_collect);
            shareLayout = itemView.findViewById(R.id.ll_share);
            likeIcon = itemView.findViewById(R.id.like);
            collectIcon = itemView.findViewById(R.id.iv_collect);
            likeNumText = itemView.findViewById(R.id.tv_like_num);
            shareNumText = itemView.findViewById(R.id.tv_share_num);

            // Every view here reports to this holder's onClick; taps other than like and
            // fullscreen reach the listener with the tapped view, so the listener can tell the
            // views apart by id.
            commentLayout.setOnClickListener(this);
            likeLayout.setOnClickListener(this);
            collectLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            cover.setOnClickListener(this);
            nameText.setOnClickListener(this);

            titleLayout.setOnClickListener(this);
            titleText.setOnClickListener(this);
            fullscreenButton.setOnClickListener(this);
        }

        /**
         * Called at the start of every bind so a recycled holder matches the current adapter-wide
         * flag.
         */
        private void applyFullscreenLayout() {
            if (fullscreen) {
                fullscreenButton.setImageResource(R.drawable.icon_playlet_exit_clear);
                menuLayout.setVisibility(View.GONE);
                infoLayout.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
            } else {
                fullscreenButton.setImageResource(R.drawable.icon_playlet_clear);
                menuLayout.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
            }
        }

        public void bind(int position) {
            NewItem item = items.get(position);
            // A null item leaves the recycled view as it was.
            if (item == null) {
                return;
            }

            applyFullscreenLayout();
            NewsDetailEntity.AlbumInfo albuminfo = detail.getAlbuminfo();
            if (albuminfo != null) {
                nameText.setText(albuminfo.getName());
                // The episode number is 1-based: position 0 shows episode 1, followed by " | " and
                // the album description.
                titleText.setText(context.getString(R.string.episode_num, position + 1)
                        + " | " + albuminfo.getDescription());
                GlideHelper.with(context).loadImage(albuminfo.getThumburl(), cover,
                        ImageOptionsUtils.getGlideOptions(19));
                // finish equal to 1 picks the finished-count string and any other value picks the
                // unfinished one; both show the number of items, for example 30 items gives 30.
                if (albuminfo.getFinish() == 1) {
                    episodesText.setText(context.getString(R.string.episode_all_num, items.size()));
                } else {
                    episodesText.setText(context.getString(R.string.episode_all_num_not_finish, items.size()));
                }
            }

            int likeNum;
            // The assignment inside the condition refreshes liked for this row. When the item is
            // liked, the shown count is the larger of the item's digg and the locally stored like
            // count, so a local like still shows; for example, digg 12 and stored 13 shows 13.
            if ((liked = AppData.getInstance().isNewItemLike(context, item.getContentid(), item.getAppid() + ""))) {
                int srvLikeNum = AppData.getInstance().getItemLikeNum(context, item.getContentid(), item.getAppid() + "");
                likeNum = Math.max(item.getDigg(), srvLikeNum);
                likeIcon.setBackgroundResource(R.drawable.icon_playlet_liked);
            } else {
                likeIcon.setBackgroundResource(R.drawable.icon_playlet_like);
                likeNum = item.getDigg();
            }
            // A count of zero shows a fixed text label instead of a number.
            likeNumText.setText(likeNum == 0 ? "点赞" : (likeNum + ""));

            // The share count also takes the larger of the stored and item values; any nonzero
            // count is formatted by FiveNewsItemBottomView.formatCount.
            int shareNum = AppData.getInstance().getItemShareNum(context, item.getContentid(), item.getAppid() + "");
            shareNum = Math.max(item.getShares(), shareNum);
            shareNumText.setText(shareNum == 0 ? "分享" : FiveNewsItemBottomView.formatCount(context, shareNum));

            if (collected) {
                collectIcon.setBackgroundResource(R.drawable.icon_playlet_collected);
            } else {
                collectIcon.setBackgroundResource(R.drawable.icon_playlet_collect);
            }
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            int id = view.getId();
            if (id == R.id.ll_like) {
                likeItem();
            } else if (id == R.id.iv_fullscreen) {
                // Toggles the adapter-wide flag, so every row switches layout, not only this one.
                setFullscreen(!fullscreen);
            } else {
                // Every other id goes to the base handler, which forwards the tap to the listener
                // with getAdapterPosition.
                super.onClick(view);
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        private void likeItem() {
            // Only the first like counts, because liked is set true here and checked again on the
            // next tap.
            if (!liked) {
                NewItem item = items.get(getAdapterPosition());
                NewItemLikeEntity entity = new NewItemLikeEntity();
                entity.setAppid(item.getAppid());
                entity.setContentid(item.getContentid());
                entity.setSiteid(item.getSiteid());
                // The stored entity records digg + 1, the same value the item takes just below, so
                // the next bind's max of digg and stored count shows the same number.
                entity.setDigg(item.getDigg() + 1);
                liked = true;
                likeIcon.setBackgroundResource(R.drawable.icon_playlet_liked);
                item.setDigg(item.getDigg() + 1);
                likeNumText.setText(item.getDigg() + "");

                // After updating the row, the code sends a request through requestTjWithSid with
                // the first TJs entry, stores the like locally so later binds show the row as
                // liked, and calls ActivityUtils.getIntegarl with SYS_LIKE.
                CTMediaCloudRequest.getInstance().requestTjWithSid(item.getContentid(), item.getAppid(),
                        item.getSiteid(), AppConfig.TJs[0]);
                AppData.getInstance().addNewItemLikeData(context, entity);
                ActivityUtils.getIntegarl(context, "SYS_LIKE");
            }
        }
    }
}
