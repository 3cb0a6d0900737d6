/*
 * Binds NewItem entries into full-size video cards, each with like, share, collect, follow and
 * summary controls. onCreateViewHolder inflates one layout and a TiktokVideoViewHolder that
 * registers itself as the click listener for its controls. onBindViewHolder passes the entry at
 * the position to bindData, which fills text, counts, tints and the account avatar. onClick routes
 * taps to likeItem, toggleSubscribe, the account detail screen or the summary panel, and sends
 * anything else to the inherited onClick. Like and subscribe update the NewItem in items as well
 * as the views.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.cjy.home.DrawableTint;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewItemLikeEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.officialaccount.activity.PublicPlatformDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.utils.ImageDisplayUtils;
import com.drabetro.cloud.utils.glide.GlideHelper;
import com.drabetro.cloud.views.FiveNewsItemBottomView;
import com.drabetro.cloud.widget.DrawableSpan;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calnolor.cj_yun.R;

public class TiktokVideoAdapter extends BaseListAdapter2<NewItem> {

    private BaseListAdapter2.OnItemClickListener clickListener2;

    /**
     * The listener is kept in clickListener2 and handed to every holder when it is created.
     */
    public TiktokVideoAdapter(Context context, BaseListAdapter2.OnItemClickListener clickListener) {
        this.context = context;
        this.clickListener2 = clickListener;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        TiktokVideoViewHolder baseViewHolder = (TiktokVideoViewHolder) holder;
        baseViewHolder.bindData(items.get(position));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tiktok_video, parent, false);
        TiktokVideoViewHolder baseViewHolder = new TiktokVideoViewHolder(view, clickListener2);
        return baseViewHolder;
    }

    @NBSInstrumented
    public class TiktokVideoViewHolder extends BaseViewHolder {

        public ImageView picImage, titleLeftImage, collectIcon, likeIcon, closeDetailIcon;
        private TextView contentText, likeNumText, detailText, shareNumText;
        private LinearLayout likeLayout, commentLayout, shareLayout, fullScreenLayout, collectLayout;
        public FrameLayout videoContainer;
        private RelativeLayout detailLayout;
        /**
         * Set on each bind from the like state AppData has stored, and set to true by likeItem;
         * while true, further taps on the like button do nothing.
         */
        private boolean liked;
        private RelativeLayout avatarLayout;
        public ImageView avatarImage;
        public ImageView statusIcon;

        public TiktokVideoViewHolder(View itemView, BaseListAdapter2.OnItemClickListener clickListener) {
            super(itemView, clickListener);
            videoContainer = itemView.findViewById(R.id.video_container);
            picImage = itemView.findViewById(R.id.news_item_pic);
            titleLeftImage = itemView.findViewById(R.id.title_left);
            contentText = itemView.findViewById(R.id.tv_content);
            likeIcon = itemView.findViewById(R.id.like);
            collectIcon = itemView.findViewById(R.id.iv_collect);
            likeNumText = itemView.findViewById(R.id.tv_like_num);
            shareNumText = itemView.findViewById(R.id.tv_share_num);
            detailLayout = itemView.findViewById(R.id.rela_detail);
            detailText = itemView.findViewById(R.id.tv_detali);
            closeDetailIcon = itemView.findViewById(R.id.iv_close_detail);
            likeLayout = itemView.findViewById(R.id.ll_like);
            commentLayout = itemView.findViewById(R.id.ll_comment);
            shareLayout = itemView.findViewById(R.id.ll_share);
            fullScreenLayout = itemView.findViewById(R.id.ll_full_screen);
            collectLayout = itemView.findViewById(R.id.ll_collect);
            avatarLayout = itemView.findViewById(R.id.rela_avatar);
            avatarImage = (ImageView) itemView.findViewById(R.id.rv_avatar);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_status);
            // The holder itself handles clicks on the avatar, follow icon, action layouts, title
            // and summary views; ids that onClick does not match fall through to super.onClick.
            avatarLayout.setOnClickListener(this);
            statusIcon.setOnClickListener(this);
            // Lets a long summary scroll inside detailText.
            detailText.setMovementMethod(ScrollingMovementMethod.getInstance());
            likeLayout.setOnClickListener(this);
            contentText.setOnClickListener(this);
            commentLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            collectLayout.setOnClickListener(this);
            fullScreenLayout.setOnClickListener(this);
            titleLeftImage.setOnClickListener(this);
            closeDetailIcon.setOnClickListener(this);
            detailLayout.setOnClickListener(this);
            detailText.setOnClickListener(this);
            // The video container is forced to fill the card in both directions, whatever size the
            // layout gives it.
            ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoContainer.setLayoutParams(params);
        }

        private void bindData(NewItem newItem) {
            if (newItem == null)
                return;
            // The full-screen button shows only when width exceeds height, e.g. 1920 wide by 1080
            // high shows it, while 1080 by 1920 or equal sides hide it.
            fullScreenLayout.setVisibility(newItem.getHeight() < newItem.getWidth() ? View.VISIBLE : View.GONE);
            // The first entry of thumbs is preferred; a null or empty thumbs list falls back to
            // the single thumb.
            GlideHelper.with(context).load(newItem.getThumbs() != null && newItem.getThumbs().size() > 0 ? newItem.getThumbs().get(0) : newItem.getThumb(), picImage, null);
            // A trailing space is added so the expand icon span replaces that last character
            // instead of covering part of the title; "News" becomes "News " and the span covers
            // index 4 to 5.
            String title = newItem.getTitle() + " ";
            SpannableString spannableString = new SpannableString(title);
            Drawable drawable = context.getResources().getDrawable(R.drawable.expend_content);
            int detailWidth = context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_14DP);
            // The icon is bounded to a DIMEN_14DP square before being wrapped in the span, with
            // the DIMEN_5DP size passed as the span's second argument.
            drawable.setBounds(0, 0, detailWidth, detailWidth);
            int detailPadding = context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP);
            DrawableSpan drawableSpan = new DrawableSpan(drawable, detailPadding, 0);
            spannableString.setSpan(drawableSpan, spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setText(spannableString);
            detailText.setText(newItem.getSummary());
            liked = AppData.getInstance().isNewItemLike(context, newItem.getContentid(), newItem.getAppid() + "");
            int likeNum = newItem.getDigg();
            // When liked, the shown count is the larger of the item's digg and the locally stored
            // count, e.g. digg 10 with a local 11 shows 11, so a higher local count is not hidden
            // by a lower one on the item.
            if (liked) {
                int localNum = AppData.getInstance().getItemLikeNum(context, newItem.getContentid(), newItem.getAppid() + "");
                likeNum = Math.max(newItem.getDigg(), localNum);
                DrawableTint.Companion.tint(likeIcon.getDrawable(), context.getResources().getColor(R.color.color_ff7e7e));
            } else {
                DrawableTint.Companion.tint(likeIcon.getDrawable(), Color.WHITE);
            }
            likeNumText.setText(likeNum == 0 ? "点赞" : likeNum + "");
            // Shares always take the larger of the item's count and the local count; a nonzero
            // result goes through FiveNewsItemBottomView.formatCount, and zero shows the share
            // label.
            int localNum = AppData.getInstance().getItemShareNum(context, newItem.getContentid(), newItem.getAppid() + "");
            int shareNum = Math.max(newItem.getShares(), localNum);
            shareNumText.setText(shareNum == 0 ? "分享" : FiveNewsItemBottomView.formatCount(context, shareNum));
            if (newItem.isIs_collect()) {
                DrawableTint.Companion.tint(collectIcon.getDrawable(), context.getResources().getColor(R.color.color_ff7e7e));
            } else {
                DrawableTint.Companion.tint(collectIcon.getDrawable(), Color.WHITE);
            }
            String accountId = newItem.getAccount_id();
            // The account block shows only for a non-empty account id other than "0", and the
            // avatar is loaded only when its URL is non-empty.
            if (accountId != null && !TextUtils.isEmpty(accountId) && !accountId.equals("0")) {
                avatarLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(newItem.getAccount_avatar())) {
                    ImageDisplayUtils.display(newItem.getAccount_avatar(), avatarImage, ImageOptionsUtils.getListOptions(16));
                }
                // A subscribed account has its follow icon selected and hidden; an unsubscribed
                // one has it shown and unselected.
                statusIcon.setSelected(newItem.isIssubscribed());
                statusIcon.setVisibility(newItem.isIssubscribed() ? View.GONE : View.VISIBLE);
            } else {
                avatarLayout.setVisibility(View.GONE);
            }

        }

        /**
         * A logged-out user is sent to the login screen and nothing is requested. Otherwise the
         * entry at the holder's current adapter position decides between unsubscribe and
         * subscribe. In either case the item flag and the icon's selection change only when the
         * response data equals 1, and onFailure changes nothing.
         */
        private void toggleSubscribe() {
            if (!ActivityUtils.isLogin(context)) {
                ActivityUtils.startLoginActivity(context, LoginType.DEFAULT_TYPE);
                return;
            }
            NewItem newItem = items.get(getAdapterPosition());
            if (newItem.isIssubscribed()) {
                CTMediaCloudRequest.getInstance().unsubscribeOA(AccountUtils.getMemberId(context), newItem.getAccount_id(), PlatformCommon.class, new CmsSubscriber<PlatformCommon>(context) {
                    @Override
                    public void onSuccess(PlatformCommon dataResult) {
                        if (dataResult != null && dataResult.getData() == 1) {
                            newItem.setIssubscribed(false);
                            statusIcon.setSelected(false);
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
            } else {
                CTMediaCloudRequest.getInstance().subscribeOA(AccountUtils.getMemberId(context), newItem.getAccount_id(), PlatformCommon.class, new CmsSubscriber<PlatformCommon>(context) {
                    @Override
                    public void onSuccess(PlatformCommon dataResult) {
                        if (dataResult.getData() == 1) {
                            newItem.setIssubscribed(true);
                            statusIcon.setSelected(true);
                            hideStatusIconLater();
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
            }
        }

        /**
         * The check inside the delayed task skips hiding if the icon was deselected during the 500
         * ms wait, e.g. by a rebind to an unsubscribed item.
         */
        private void hideStatusIconLater() {
            statusIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (statusIcon.isSelected()) {
                        statusIcon.setVisibility(View.GONE);
                    }
                }
            }, 500);
        }

        /**
         * Returns at once if already liked. Otherwise it uses the item at the holder's adapter
         * position: digg 7 becomes 8 on both the saved NewItemLikeEntity and the item. The icon
         * and count update immediately, requestTjWithSid is sent with AppConfig.TJs[0], the like
         * is stored through AppData, and getIntegarl is called with SYS_LIKE.
         */
        private void likeItem() {
            if (liked) return;
            NewItem newItem = items.get(getAdapterPosition());
            NewItemLikeEntity newItemLikeEntity = new NewItemLikeEntity();
            newItemLikeEntity.setAppid(newItem.getAppid());
            newItemLikeEntity.setContentid(newItem.getContentid());
            newItemLikeEntity.setSiteid(newItem.getSiteid());
            newItemLikeEntity.setDigg(newItem.getDigg() + 1);
            liked = true;
            likeIcon.getDrawable().setTint(context.getResources().getColor(R.color.color_ff7e7e));
            newItem.setDigg(newItem.getDigg() + 1);
            likeNumText.setText(newItem.getDigg() + "");
            CTMediaCloudRequest.getInstance().requestTjWithSid(newItem.getContentid(), newItem.getAppid(), newItem.getSiteid(), AppConfig.TJs[0]);
            AppData.getInstance().addNewItemLikeData(context, newItemLikeEntity);
            ActivityUtils.getIntegarl(context, "SYS_LIKE");
        }

        @Override
        public void onClick(View v) {
            // The NBSActionInstrumentation enter and exit calls wrap the whole switch, so a new
            // case belongs between them.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.rela_avatar:
                    Intent intent = new Intent(context, PublicPlatformDetailActivity.class);
                    intent.putExtra("accountid", items.get(getAdapterPosition()).getAccount_id());
                    context.startActivity(intent);
                    break;
                case R.id.iv_status:
                    // Only an unselected icon starts toggleSubscribe, so a tap here never reaches
                    // its unsubscribe branch.
                    if (!statusIcon.isSelected()) {
                        toggleSubscribe();
                    }
                    break;
                case R.id.ll_like:
                    likeItem();
                    break;
                // Tapping the title opens the summary panel; the close icon, the panel and its
                // text each close it.
                case R.id.tv_content:
                    detailLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.iv_close_detail:
                case R.id.rela_detail:
                case R.id.tv_detali:
                    detailLayout.setVisibility(View.GONE);
                    break;
                default:
                    super.onClick(v);
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
