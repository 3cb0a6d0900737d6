/*
 * Stand-in for the Tencent location SDK's listener (a device service that no registry serves):
 * called members only.
 */
package com.tencent.map.geolocation;

public interface TencentLocationListener {

    /**
     * A fix, or a failure: error is TencentLocation.ERROR_OK with a location, else an error code
     * with its reason.
     */
    void onLocationChanged(TencentLocation location, int error, String reason);
}
