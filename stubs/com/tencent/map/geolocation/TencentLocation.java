/*
 * Stand-in for the Tencent location SDK's location (a device service that no registry serves):
 * called members only.
 */
package com.tencent.map.geolocation;

public interface TencentLocation {

    /**
     * The error code of a successful fix.
     */
    int ERROR_OK = 0;

    /**
     * The error code when no fix could be had.
     */
    int ERROR_UNKNOWN = 404;

    double getLatitude();

    double getLongitude();

    String getNation();

    String getProvince();

    String getCity();

    String getDistrict();

    String getAddress();
}
