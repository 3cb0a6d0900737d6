/*
 * Fills a grid of goods cells from GoodsEntity items using the BaseListAdapter convertView
 * pattern: a cell is inflated once, its child views are cached in a holder stored as the view's
 * tag, and recycled cells reuse that holder. setGoods stores the price unit before passing the
 * context and list to setList, so the unit is already in place when cells are drawn.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.GoodsEntity;
import com.calnolor.cj_yun.R;

import java.util.List;

public class GoodsGridAdapter extends BaseListAdapter<GoodsEntity> {

    private String unit;

    public void setGoods(Context context, List<GoodsEntity> goods, String unit) {
        this.unit = unit;
        setList(context, goods);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder viewHolder;
        // A null convertView means there is no recycled cell; the holder is attached as the tag so
        // the else branch can cast it back.
        if (convertView == null) {
             viewHolder = new GoodsViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.integarl_item_gv, null);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.integarl_tv_title_gvitem);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.integarl_tv_price_gvitem);
            viewHolder.soldText = (TextView) convertView.findViewById(R.id.integarl_tv_num_onsold_gv_item);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.integarl_iv_icon_gvitem);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GoodsViewHolder) convertView.getTag();
        }
        GoodsEntity goodsEntity = mList.get(position);
        // A null entry leaves the cell showing whatever it last displayed.
        if (goodsEntity != null) {
            // Concatenating with an empty string turns a null name into the text "null" instead of
            // throwing.
            viewHolder.titleText.setText("" + goodsEntity.getName());
            // score_price is formatted with the integral value first and the stored unit second,
            // for example 200 followed by the unit.
            viewHolder.priceText.setText(String.format(mContext.getString(R.string.score_price), goodsEntity.getIntegral(), unit));
            // The inventory label and the count are joined directly, for example the label
            // followed by 15.
            viewHolder.soldText.setText(mContext.getString(R.string.inventory) + goodsEntity.getInventory());

            AppImageUtils.setNewsItemImage(mContext, goodsEntity.getThumb_url(), viewHolder.icon, ImageOptionsUtils.getListOptions(0),
                        R.drawable.loadfail_default_bg);
            imageLoader.displayImage(goodsEntity.getThumb_url(), viewHolder.icon);
        }
        return convertView;
    }

    private class GoodsViewHolder {
        private TextView titleText;
        private TextView priceText;
        private TextView soldText;
        private ImageView icon;
    }
}
