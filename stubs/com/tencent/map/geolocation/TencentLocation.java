/*
 * Stand-in for the Tencent location SDK's location (a device service that no registry serves):
 * called members only.
 */
package com.tencent.map.geolocation;

public interface TencentLocation {

    double getLatitude();

    double getLongitude();
}
