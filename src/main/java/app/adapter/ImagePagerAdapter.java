/*
 * Feeds a ViewPager with prebuilt ImageViews and loads a thumbnail into each one as it is
 * instantiated. The page count equals the number of views. With more than one item the pages wrap
 * around, so the view list must hold items.size() + 2 views for every item lookup to stay in
 * range.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageDisplayUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnolor.cj_yun.R;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private List<ImageView> imageViews;
    private List<NewItem> items;

    public ImagePagerAdapter(List<ImageView> images, List<NewItem> imageEntities,
                             ImageLoader imageLoader) {
        this.imageViews = images;
        this.items = imageEntities;
    }

    @Override
    public int getItemPosition(Object obj) {
        // Delegates to PagerAdapter, which reports every page as unchanged, so
        // notifyDataSetChanged does not re-create pages that already exist.
        return super.getItemPosition(obj);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The modulo keeps the index inside the view list. Positions stay below getCount, so here
        // it equals position.
        container.removeView(imageViews.get(position % imageViews.size()));
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }


    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the ImageView itself as the page key, so comparing by identity
        // is enough.
        return arg0 == arg1;
    }

    // with more than one item, page 0 shows the last item and page size + 1 the first one
    @Override
    public Object instantiateItem(View container, int position) {
        // Example with three items and five views: page 0 loads item 2, pages 1 to 3 load items 0
        // to 2, and page 4 loads item 0. A single item indexes items by position directly, so only
        // page 0 is valid then.
        ImageView img = imageViews.get(position);
        if (items.size() == 1) {
            ImageDisplayUtils.displayImage(container.getContext(), items.get(position).getThumb(), img,
                    R.drawable.loading_top_default_bg, ImageOptionsUtils.getListOptions(4));
        } else {
            if (position == 0) {
                ImageDisplayUtils.displayImage(container.getContext(), items.get(items.size() - 1).getThumb(),
                        img, R.drawable.loading_top_default_bg, ImageOptionsUtils.getListOptions(4));
            } else if (position == items.size() + 1) {
                ImageDisplayUtils.displayImage(container.getContext(), items.get(0).getThumb(), img,
                        R.drawable.loading_top_default_bg, ImageOptionsUtils.getListOptions(4));
            } else {
                ImageDisplayUtils.displayImage(container.getContext(), items.get(position - 1).getThumb(), img,
                        R.drawable.loading_top_default_bg, ImageOptionsUtils.getListOptions(4));
            }
        }
        ((ViewPager) container).addView(img);
        return img;

    }
}
