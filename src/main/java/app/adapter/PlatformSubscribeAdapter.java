package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnolor.cj_yun.R;

import java.util.List;

/**
 * Lists subscribed accounts with avatar, latest content title, time and an unread badge.
 */
public class PlatformSubscribeAdapter extends BaseListAdapter<PlatformDetailEntity> {

    /**
     * setList stores both the context used for inflation and the list.
     */
    public PlatformSubscribeAdapter(Context context, List<PlatformDetailEntity> list) {
        super();
        setList(context, list);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        PlatformSubscribeViewHolder platformSubscribeViewHolder;
        // The holder is tagged under the layout id, so a recycled view lacking that tag is
        // re-inflated.
        if (convertView == null || convertView.getTag(R.layout.platform_subscribe_item) == null) {
            convertView = View.inflate(mContext, R.layout.platform_subscribe_item, null);
            platformSubscribeViewHolder = new PlatformSubscribeViewHolder(convertView);
            convertView.setTag(R.layout.platform_subscribe_item, platformSubscribeViewHolder);
        } else {
            platformSubscribeViewHolder = (PlatformSubscribeViewHolder) convertView.getTag(R.layout.platform_subscribe_item);
        }
        // Resets to the placeholder first, so a recycled row never shows the previous avatar while
        // loading.
        platformSubscribeViewHolder.coverImage.setImageResource(R.drawable.loading_default_bg);
        // Blacklisted accounts (isblack 1) show a fixed image instead of the avatar.
        if(mList.get(position).getIsblack()==1){
            platformSubscribeViewHolder.coverImage.setImageResource(R.drawable.black_platform);
        } else {
            ImageLoader.getInstance().displayImage(mList.get(position).getAvatar(), platformSubscribeViewHolder.coverImage, ImageOptionsUtils.getListOptions(16));
        }
        platformSubscribeViewHolder.accountNameText.setText(mList.get(position).getAccountName());
        platformSubscribeViewHolder.timeText.setText(mList.get(position).getContentTime());
        platformSubscribeViewHolder.abstractText.setText(mList.get(position).getContentTitle());
        // The badge is hidden at 0, and counts above 99 show dots. For example, 120 shows "···"
        // and 99 shows "99".
        if (mList.get(position).getDotnum() == 0)
            platformSubscribeViewHolder.numText.setVisibility(View.GONE);
        else
            platformSubscribeViewHolder.numText.setVisibility(View.VISIBLE);
        if(mList.get(position).getDotnum()>99)
            platformSubscribeViewHolder.numText.setText("···");
        else
        platformSubscribeViewHolder.numText.setText(mList.get(position).getDotnum() + "");
        return convertView;
    }

    class PlatformSubscribeViewHolder {

        ImageView coverImage;

        TextView accountNameText, timeText, abstractText, numText;

        public PlatformSubscribeViewHolder(View platformSubscribeItemView) {
            coverImage = (ImageView) platformSubscribeItemView.findViewById(R.id.platform_img);
            accountNameText = (TextView) platformSubscribeItemView.findViewById(R.id.platform_news_title);
            timeText = (TextView) platformSubscribeItemView.findViewById(R.id.tv_time);
            abstractText = (TextView) platformSubscribeItemView.findViewById(R.id.tv_abstract);
            numText = (TextView) platformSubscribeItemView.findViewById(R.id.tv_news_sum);
        }
    }

}
