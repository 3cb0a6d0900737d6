/*
 * Turns each NewItem into a slide: the item layout is inflated with the adapter's clickListener
 * passed to its holder, and binding sets the title and loads the thumb through GlideHelper with
 * the options from getGlideOptions(15). The slider type is fixed when the adapter is made and only
 * changes how holders are created.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.glide.GlideHelper;

/**
 * The pages of the one-photo slider: each item's image with its title; slider type 1 (topic) sets
 * the page in as a card.
 */
public class OnePhotoSlideAdapter extends BaseListAdapter2<NewItem> {
    private final int slidertype;

    public OnePhotoSlideAdapter(int slidertype) {
        this.slidertype = slidertype;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.one_photo_slide_item, parent, false), clickListener);
        // Padding is set once when the holder is made; because slidertype is final, every holder
        // of one adapter gets the same inset, 15dp on the left and right.
        if (slidertype == 1) {
            int padding = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
            holder.itemView.setPadding(padding, 0, padding, 0);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        NewItem item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.one_photo_slide_title)).setText(item.getTitle());
        GlideHelper.getInstance(context).loadImage(item.getThumb(),
                (ImageView) holder.itemView.findViewById(R.id.one_photo_slide_image), ImageOptionsUtils.getGlideOptions(15));
    }
}
