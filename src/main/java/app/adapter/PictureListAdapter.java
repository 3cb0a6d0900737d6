/*
 * Shows local picture paths in a three-column grid, with a selection checkmark and an overlay on
 * each cell. setData must run before binding: it supplies the context, copies the paths and keeps
 * the caller's selected list, whose contents decide each cell's checked state. Tapping the
 * checkmark reports the position to the PictureSelectListener and then refreshes the whole grid,
 * so every cell re-reads the selected list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.fragments.picture.PictureSelectListener;
import com.drabetro.cloud.utils.ImageDisplayUtils;
import com.drabetro.cloud.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.calnolor.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class PictureListAdapter extends BaseListAdapter<String> {

    private DisplayImageOptions imageOptions;
    private float spacing;
    private int columnWidth;
    private PictureSelectListener selectListener;
    private List<String> selectedList;

    public PictureListAdapter() {
        imageOptions = ImageOptionsUtils.getListOptions(1);
    }

    public void setData(Context mContext, List<String> list, List<String> selectList,
                        PictureSelectListener selectListener) {
        this.mContext = mContext;
        // A null list returns early, leaving the earlier data, listener and selected list in
        // place, although the context has already been replaced.
        if (list == null) return;
        // The paths are copied, so later changes to the caller's list do not appear. selectList is
        // kept by reference and read again on every bind.
        this.mList = new ArrayList<>(list);
        this.selectListener = selectListener;
        this.selectedList = selectList;
        notifyDataSetChanged();
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        PictureViewHolder pictureViewHolder = null;
        if (convertView == null) {
            pictureViewHolder = new PictureViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adp_picturelist, null);
            pictureViewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_picturelist_image);
            pictureViewHolder.selectView = (ImageView) convertView.findViewById(R.id.item_picturelist_select);
            pictureViewHolder.bgView = convertView.findViewById(R.id.item_picturelist_bg);
            convertView.setTag(pictureViewHolder);

            // Spacing and column width are computed once, on the first inflated cell, and kept in
            // the fields for every later cell.
            if (spacing == 0) {
                spacing = mContext.getResources().getDimension(com.zt.player.R.dimen.DIMEN_5DP);
            }
            // three columns with four gaps across the screen width
            if (columnWidth == 0) {
                // Example: a 1080px screen with 15px spacing gives (1080 - 60) / 3 = 340px per
                // column.
                columnWidth = (int) ((ScreenUtils.getScreenWidth(mContext) - spacing * 4) / 3);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pictureViewHolder.imageView.getLayoutParams();
            layoutParams.width = (int) columnWidth;
            layoutParams.leftMargin = (int) spacing;
            pictureViewHolder.imageView.setLayoutParams(layoutParams);
            // The overlay gets the same width and left margin as the image so that it covers the
            // image exactly.
            RelativeLayout.LayoutParams bglayoutParams = (RelativeLayout.LayoutParams) pictureViewHolder.bgView.getLayoutParams();
            bglayoutParams.width = (int) columnWidth;
            bglayoutParams.leftMargin = (int) spacing;
            pictureViewHolder.bgView.setLayoutParams(bglayoutParams);
        } else {
            pictureViewHolder = (PictureViewHolder) convertView.getTag();
        }
        convertView.setBackgroundColor(mContext.getResources()
                .getColor(R.color.color_dddddd));

        ImageDisplayUtils.displayImage(mContext, "file://" + mList.get(position),
                pictureViewHolder.imageView, R.drawable.loading_more_default_bg, imageOptions);
        // Selection is tested by path with contains, so a path listed twice shows as selected in
        // both cells.
        if (selectedList.contains(mList.get(position))) {
            pictureViewHolder.selectView.setImageResource(R.drawable.picture_selected);
            pictureViewHolder.bgView.setVisibility(View.VISIBLE);
        } else {
            pictureViewHolder.selectView.setImageResource(R.drawable.picture_no_selected);
            pictureViewHolder.bgView.setVisibility(View.GONE);
        }
        pictureViewHolder.selectView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectListener != null)
                    selectListener.onPictureSelect(position);
                // After the listener has handled the position, every cell is redrawn against
                // selectedList to update its checkmark and overlay.
                notifyDataSetChanged();

            }
        });

        return convertView;
    }

    private class PictureViewHolder {
        private ImageView imageView;
        private ImageView selectView;
        private View bgView;
    }
}
