/*
 * Turns NewItem entries from the inherited items list into slide cards showing a cover image,
 * title, source and tag label. setViewType decides which of three layouts onCreateViewHolder
 * inflates, so it must be called before holders are created. Each FiveSlideViewHolder finds its
 * child views once, and onBindViewHolder fills them for a position, loading the thumbnail through
 * GlideHelper and setting the tag through setTagLabel.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.glide.GlideHelper;
import com.zt.player.R;

import app.share.FontUtils;

public class FiveSlideAdapter extends BaseListAdapter2<NewItem> {
    protected OnItemClickListener clickListener3;

    private int viewType;

    /**
     * Makes the tag visible first so a view hidden for an earlier item shows again. Items with a
     * nonzero poster id get the ad label only when has_ident is true and hide the tag otherwise.
     * All other items get a label picked by appid, and any appid not listed hides the tag.
     */
    private void setTagLabel(NewItem newsItem, TextView statusText2) {
        statusText2.setVisibility(View.VISIBLE);
        if (newsItem.getPoster_id() != 0) {
            if (newsItem.isHas_ident())
                statusText2.setText(R.string.ad);
            else
                statusText2.setVisibility(View.GONE);
        } else
            switch (newsItem.getAppid()) {
                case 13:
                    statusText2.setText(com.calnolor.cj_yun.R.string.survey);
                    break;
                case 1:
                    statusText2.setText(com.calnolor.cj_yun.R.string.hot_article);
                    break;
                case 5:
                    statusText2.setText(com.calnolor.cj_yun.R.string.audio);
                    break;
                case 8:
                    statusText2.setText(com.calnolor.cj_yun.R.string.vote);
                    break;
                case 12:
                    statusText2.setText(com.calnolor.cj_yun.R.string.activity);
                    break;
                case 2:
                    statusText2.setText(com.calnolor.cj_yun.R.string.gallery);
                    break;
                case 4:
                    statusText2.setText(com.calnolor.cj_yun.R.string.video);
                    break;
                case 11:
                    statusText2.setText(com.calnolor.cj_yun.R.string.live);
                    break;
                case 10:
                    statusText2.setText(com.calnolor.cj_yun.R.string.special);
                    break;
                case 3:
                    statusText2.setText(com.calnolor.cj_yun.R.string.link);
                    break;
                case -9:
                    statusText2.setText(com.calnolor.cj_yun.R.string.stick);
                    break;
                case 700:
                    statusText2.setText(com.calnolor.cj_yun.R.string.political_official_account);
                    break;
                case 308:
                    // This case shows the platform name from AppData for the current context
                    // instead of a fixed string.
                    statusText2.setText(AppData.getInstance().getPlatformName(context));
                    break;
                default:
                    statusText2.setVisibility(View.GONE);
                    break;
            }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Stored in clickListener3, which onCreateViewHolder hands to each new holder.
        this.clickListener3 = listener;
    }

    public FiveSlideAdapter(Context context) {
        // Sets the inherited context that inflation, resources, fonts and image loading all use.
        this.context = context;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        FiveSlideAdapter.FiveSlideViewHolder baseViewHolder = (FiveSlideAdapter.FiveSlideViewHolder) holder;
        NewItem newItem = items.get(position);
        // A null entry returns before any view is touched.
        if (newItem == null) return;
        // Only viewType 5 moves the title: its existing layout params get a DIMEN_28DP bottom
        // margin and are aligned to the bottom of the parent.
        if (viewType == 5) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) baseViewHolder.titleText.getLayoutParams();
            params.setMargins(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.DIMEN_28DP));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        baseViewHolder.titleText.setTypeface(FontUtils.getTypeface(context));
        baseViewHolder.titleText.setText(newItem.getTitle());
        // A null or empty source falls back to the editor recommendation text.
        baseViewHolder.sourceText.setText(TextUtils.isEmpty(newItem.getSource()) ? context.getString(com.calnolor.cj_yun.R.string.editor_recommendation) : newItem.getSource());
        GlideHelper.with(context).load(newItem.getThumb(), baseViewHolder.coverImage, ImageOptionsUtils.getGlideOptions(15));
        setTagLabel(newItem, baseViewHolder.tagText);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout follows the type set through setViewType, not the adapter's view type
        View view = this.viewType == 4
                ? LayoutInflater.from(context).inflate(com.calnolor.cj_yun.R.layout.widescreen_slide_item, parent, false)
                : this.viewType == 6
                ? LayoutInflater.from(context).inflate(com.calnolor.cj_yun.R.layout.square_slide_item, parent, false)
                : LayoutInflater.from(context).inflate(com.calnolor.cj_yun.R.layout.five_slide_view_item, parent, false);
        FiveSlideAdapter.FiveSlideViewHolder baseViewHolder = new FiveSlideAdapter.FiveSlideViewHolder(view, clickListener3);
        return baseViewHolder;
    }

    /**
     * Read by both onCreateViewHolder and onBindViewHolder: 4 picks the widescreen layout, 6 the
     * square layout, and any other value the five-slide layout.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * The same holder serves all three layouts, so each layout needs the five_slide image, title,
     * tag and source ids that the constructor looks up.
     */
    public class FiveSlideViewHolder extends BaseViewHolder {

        private ImageView coverImage;
        private TextView titleText, sourceText, tagText;

        public FiveSlideViewHolder(View itemView, OnItemClickListener clickListener) {
            super(itemView, clickListener);
            coverImage = (ImageView) itemView.findViewById(com.calnolor.cj_yun.R.id.five_slide_image);
            titleText = (TextView) itemView.findViewById(com.calnolor.cj_yun.R.id.five_slide_title);
            tagText = (TextView) itemView.findViewById(com.calnolor.cj_yun.R.id.five_slide_tag);
            sourceText = (TextView) itemView.findViewById(com.calnolor.cj_yun.R.id.five_slide_source);
        }
    }
}
