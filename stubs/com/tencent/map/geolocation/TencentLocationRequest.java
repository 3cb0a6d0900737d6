/*
 * Stand-in for the Tencent location SDK's request (a device service that no registry serves):
 * called members only.
 */
package com.tencent.map.geolocation;

public class TencentLocationRequest {

    private TencentLocationRequest() {
    }

    /**
     * A request with the SDK's default settings.
     */
    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }
}
