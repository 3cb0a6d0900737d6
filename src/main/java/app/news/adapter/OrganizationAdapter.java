/*
 * Shows organizations as a row of fixed-width cells, each with a title and an icon.
 * onCreateViewHolder sizes every cell to a fifth of the usable screen width, and onBindViewHolder
 * fills the cell from the item at the same position.
 */
package app.news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnolor.cj_yun.R;

import app.adapter.BaseListAdapter2;

public class OrganizationAdapter extends BaseListAdapter2<NewItem> {

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The cast holds because every holder comes from onCreateViewHolder below.
        OrganizationViewHolder organizationViewHolder = (OrganizationViewHolder) holder;
        NewItem item = items.get(position);
        organizationViewHolder.name.setText(item.getTitle());
        // The icon is loaded through Universal Image Loader's shared instance into the cell's
        // ImageView.
        ImageLoader.getInstance().displayImage(item.getIcon(), organizationViewHolder.cover);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_organization, null);
        //设置布局参数
        int padding = context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP);
        // Screen width less the padding on each side, split five ways; e.g. a 1080 px screen with
        // 30 px padding gives (1080 - 60) / 5 = 204 px per cell.
        int width = (ScreenUtils.getScreenWidth(context) - padding * 2) / 5;
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
        // The base class's clickListener is handed over when the holder is built, so it has to be
        // set before cells are created.
        return new OrganizationViewHolder(view, clickListener);
    }

    private class OrganizationViewHolder extends BaseViewHolder {

        private TextView name;
        private ImageView cover;

        public OrganizationViewHolder(View view, OnItemClickListener onItemClickListener) {
            super(view, onItemClickListener);
            cover = view.findViewById(R.id.iv_cover);
            name = view.findViewById(R.id.tv_name);
        }
    }
}
