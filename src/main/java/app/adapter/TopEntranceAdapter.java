/*
 * Shows top navigation entries as image covers and hides every row at or past limit, which is 3 by
 * default. An entry whose direct style is "wt" gets its image from a weather request keyed by the
 * device location or a stored city code; any other entry loads its own img URL. Each cover is
 * tagged with its entry, so a weather result that arrives late is drawn only if the holder still
 * shows that entry.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.TopNavListEntity;
import com.drabetro.cloud.entities.WeatherEntity;
import com.drabetro.cloud.utils.glide.GlideHelper;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.calnolor.cj_yun.R;

public class TopEntranceAdapter extends BaseListAdapter2<TopNavListEntity.TopNavEntity> {

    /**
     * Rows at position >= limit are hidden, so the default shows positions 0 to 2; setLimit does
     * not rebind rows itself.
     */
    private int limit = 3;

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int i) {
        ((TopEntranceViewHolder) holder).bind(i);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_top_entrance, parent, false);
        return new TopEntranceViewHolder(view, clickListener);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    private class TopEntranceViewHolder extends BaseViewHolder {

        private View cover;

        public TopEntranceViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            cover = itemView.findViewById(R.id.iv_cover);
        }

        public void bind(int position) {
            TopNavListEntity.TopNavEntity topNav = items.get(position);
            // The tag is set before any request so that the callback can check whether this holder
            // has since been rebound to another entry.
            cover.setTag(R.id.iv_cover, topNav);

            // Hidden rows still get a holder; GONE only collapses the cover view.
            if (position >= limit) {
                cover.setVisibility(View.GONE);
            } else {
                cover.setVisibility(View.VISIBLE);
                if (topNav.getDirect_style().equals("wt")) {
                    TencentLocation location = LocationUtils.getInstance().getLocation();
                    String citycode = "";
                    String localLat = "";
                    // Without a location, the request sends the stored citycode, or a fixed
                    // default, with an empty coordinate string. With a location, it sends an empty
                    // citycode and "latitude:longitude", for example "30.5:114.3".
                    if (location == null) {
                        citycode = XmlUtils.getInstance(context).getKeyStringValue("citycode",
                                "CHBJ000000");
                    } else {
                        localLat = LocationUtils.getInstance().getLocation().getLatitude()
                                + ":" + LocationUtils.getInstance().getLocation().getLongitude();
                    }

                    // A new request is made on each bind of a visible weather entry, including
                    // rebinds caused by notifyDataSetChanged.
                    CTMediaCloudRequest.getInstance().requestWeather(citycode, localLat,
                            WeatherEntity.class, new CmsSubscriber<WeatherEntity>(context) {
                                @Override
                                public void onSuccess(WeatherEntity weatherEntity) {
                                    if (weatherEntity != null && weatherEntity.getWeather() != null) {
                                        // The weather is stored on the entry even if the holder
                                        // has moved on, so the entry keeps the latest result.
                                        topNav.setWeather(weatherEntity);
                                        // The reference comparison against the tag skips drawing
                                        // into a recycled holder that now shows a different entry.
                                        if (cover.getTag(R.id.iv_cover) == topNav) {
                                            GlideHelper.with(context).loadImage(weatherEntity.getWeather().getThumb(), cover,
                                                    ImageOptionsUtils.getGlideOptions(7));
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(String reason) {

                                }
                            });
                } else {
                    GlideHelper.with(context).loadImage(topNav.getImg(), cover,
                            ImageOptionsUtils.getGlideOptions(7));
                }
            }
        }
    }
}
