/*
 * Shows a list of image entities as grid cells, each an ImageView loaded from the entity's
 * thumbnail that opens a full-screen preview when tapped. The constructor works out a square cell
 * size from the screen width. getExView uses that square when there are several images. A lone
 * image uses its stored width and height, or, once its bitmap arrives, a size computed in the load
 * callback and written back into the entity so later binds can reuse it. Every bind rebuilds the
 * shared photoUrls list from all entities, and the click handler reads that field at tap time.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drabetro.cloud.activities.PicPreviewActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.TwoWeiCommonEntity;
import com.drabetro.cloud.utils.ScreenUtils;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zt.player.R;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends BaseListAdapter<TwoWeiCommonEntity> {
    private int gridGap;
    private int screenWidth;
    private Intent previewIntent;
    private ArrayList<String> photoUrls;
    private int itemSize;
    private int maxImageHeight;

    public GridImageAdapter(Context context, List<TwoWeiCommonEntity> datas) {
        setList(context, datas);
        gridGap = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_3DP);
        maxImageHeight = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_150DP);
        // Usable row width is the full screen width less a 25dp allowance.
        screenWidth = ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.DIMEN_25DP);
        // Three cells and two gaps fill the row. For example, a 1005px row with 9px gaps gives
        // (1005 - 18) / 3 = 329px per side, and integer division drops any remainder.
        itemSize = (screenWidth - gridGap * 2) / 3;
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        GridViewHolder gridViewHolder = null;
        // A new list replaces the field on every bind, so a tap later sends the URLs gathered by
        // the most recent getView call.
        photoUrls = new ArrayList<String>();
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(com.calnolor.cj_yun.R.layout.weibo_gridview_item, null);
            gridViewHolder = new GridViewHolder(convertView);
            convertView.setTag(gridViewHolder);
        } else {
            gridViewHolder = (GridViewHolder) convertView.getTag();
        }
        // Collects the full URL of every entity, not just this position, so the preview can page
        // through the whole set.
        for (int i = 0; i < mList.size(); i++) {
            photoUrls.add(mList.get(i).getUrl());
        }
        final GridViewHolder finalGridViewHolder = gridViewHolder;
        // The thumbnail URL has its /wap180/ path segment replaced by /wap360/ before loading; the
        // listener works only on success, and the other three callbacks do nothing.
        imageLoader.displayImage(mList.get(position).getThumb().replace("/wap180/", "/wap360/"),
                gridViewHolder.imageView,ImageOptionsUtils.getListOptions(4),  new ImageLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage == null) {
                            return;
                        }
                        // a single image without a stored size is sized from the loaded bitmap
                        if (mList.size() <= 1 && (mList.get(position).getImage_height() == -2 || mList.get(position).getImage_width() == -1)) {
                            int bgImageHeight = loadedImage.getHeight();
                            int bgImageWidth = loadedImage.getWidth();
                            int showHeight = bgImageHeight;
                            int showWidth = bgImageWidth;
                            // Bitmap pixels are scaled by row width over 360. With a 1005px row
                            // the factor is about 2.79, so a 300x400 bitmap becomes 837x1116.
                            float scale = (float) screenWidth / 360;
                            bgImageWidth = (int) (bgImageWidth * scale);
                            bgImageHeight = (int) (bgImageHeight * scale);
                            // This branch runs when height is the tighter limit. A height above
                            // maxImageHeight is clamped, and the width is rebuilt from the
                            // original bitmap ratio: a height of 1116 clamped to 450 gives a width
                            // of 300 * 450 / 400 = 337. Otherwise the scaled size is kept as is.
                            if ((float) maxImageHeight / bgImageHeight < (float) screenWidth / bgImageWidth) {
                                if (bgImageHeight > maxImageHeight) {
                                    bgImageHeight = maxImageHeight;
                                }
                                bgImageWidth = (int) (showWidth * ((float) bgImageHeight / showHeight));
                            }
                            ViewGroup.LayoutParams params = finalGridViewHolder.imageView
                                    .getLayoutParams();
                            params.width = bgImageWidth;
                            params.height = bgImageHeight;
                            // Writing the size back lets the next bind of this entity take the
                            // stored-size branch below instead of waiting for this callback.
                            mList.get(position).setImage_height(bgImageHeight);
                            mList.get(position).setImage_width(bgImageWidth);
                            finalGridViewHolder.imageView.setLayoutParams(params);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }
                });
        // FIT_XY stretches the bitmap to exactly the width and height the params below set,
        // ignoring its own ratio.
        gridViewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // With several images every cell gets the same square size; a single image keeps its own
        // size.
        if (mList.size() > 1) {
            ViewGroup.LayoutParams layoutParams = gridViewHolder.imageView.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
        } else {
            // Only one entity exists in this branch, so index 0 is this position's entity. Until
            // the callback stores a size, the params are left untouched.
            int imageHeight = mList.get(0).getImage_height();
            int imageWidth = mList.get(0).getImage_width();
            if (imageHeight != -2 && imageWidth != -1) {
                ViewGroup.LayoutParams params = gridViewHolder.imageView
                        .getLayoutParams();
                params.width = imageWidth;
                params.height = imageHeight;
            }
        }
        gridViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes every URL along with this cell's position as the starting index; the
                // transition animation is set before the activity starts.
                previewIntent = new Intent(mContext, PicPreviewActivity.class);
                previewIntent.putStringArrayListExtra("photoList", photoUrls);
                previewIntent.putExtra("index", position);
                previewIntent.putExtra("appid", 10018);
                AnimationUtil.setActivityAnimation(mContext, 0);
                mContext.startActivity(previewIntent);
            }
        });
        return convertView;
    }

    private class GridViewHolder {
        private GridViewHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(com.calnolor.cj_yun.R.id.weibo_gridview_item_image);
        }

        private ImageView imageView;
    }

}
