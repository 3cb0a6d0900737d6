/*
 * Binds each AlbumInfo to an item_related_album row: its name goes into the text view and its
 * thumburl is loaded into the cover through GlideHelper with the options from getGlideOptions(19).
 * The list and mContext come from RefreshRecyclerAdapter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshRecyclerAdapter;
import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.utils.glide.GlideHelper;

/**
 * Related dramas: cover and name.
 */
public class RelatedAlbumAdapter extends RefreshRecyclerAdapter<NewsDetailEntity.AlbumInfo> {

    public RelatedAlbumAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; false leaves attaching to the recycler.
        return new RecyclerViewWithHeaderFooter.BaseViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_related_album, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        // The album at this position supplies both the name text and the cover url.
        NewsDetailEntity.AlbumInfo album = getItem(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_album_name)).setText(album.getName());
        GlideHelper.with(mContext).loadImage(album.getThumburl(),
                (ImageView) holder.itemView.findViewById(R.id.iv_album_cover), ImageOptionsUtils.getGlideOptions(19));
    }
}
