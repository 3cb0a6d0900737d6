package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

/**
 * Holds the device's last known location, and asks the location SDK for a fresh one.
 */
public class LocationUtils {

    private static final LocationUtils INSTANCE = new LocationUtils();

    private TencentLocation location;
    private LocationChangedListener listener;

    public static LocationUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The last known location, or null before the first fix.
     */
    public TencentLocation getLocation() {
        return location;
    }

    public void setOnLocationChangedListener(LocationChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Asks for one fresh fix. A fix becomes the last known location; the listener hears it, or
     * null when none could be had, on the main thread.
     */
    public void location(Context context) {
        TencentLocationManager.getInstance(context).requestSingleFreshLocation(TencentLocationRequest.create(),
                new TencentLocationListener() {
                    @Override
                    public void onLocationChanged(TencentLocation fix, int error, String reason) {
                        if (error == TencentLocation.ERROR_OK) {
                            location = fix;
                        }
                        if (listener != null) {
                            listener.locationChanged(error == TencentLocation.ERROR_OK ? fix : null);
                        }
                    }
                }, Looper.getMainLooper());
    }

    /**
     * The province, city and district of the last known location, joined by commas; empty
     * before the first fix.
     */
    public String getAreas() {
        if (location == null) {
            return "";
        }
        StringBuilder areas = new StringBuilder();
        for (String area : new String[]{location.getProvince(), location.getCity(), location.getDistrict()}) {
            if (!TextUtils.isEmpty(area)) {
                if (areas.length() > 0) {
                    areas.append(',');
                }
                areas.append(area);
            }
        }
        return areas.toString();
    }

    /**
     * Hears the answer to location().
     */
    public interface LocationChangedListener {
        void locationChanged(TencentLocation location);
    }
}
