package com.cmstopcloud.librarys.utils;

import com.tencent.map.geolocation.TencentLocation;

/**
 * Holds the device's last known location.
 */
public class LocationUtils {

    private static final LocationUtils INSTANCE = new LocationUtils();

    private TencentLocation location;

    public static LocationUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The last known location, or null before the first fix.
     */
    public TencentLocation getLocation() {
        return location;
    }
}
