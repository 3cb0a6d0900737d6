/*
 * Stand-in for the Tencent location SDK's location manager (a device service that no registry
 * serves): called members only. The device gives it no positions: it answers with the location
 * a test has set, and without one it reports that no fix could be had.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TencentLocationManager {

    private static TencentLocationManager instance;

    private TencentLocation testLocation;

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /**
     * Sets the location that later requests answer with; null makes them report no fix.
     */
    public synchronized void setTestLocation(TencentLocation location) {
        testLocation = location;
    }

    /**
     * Asks for one fix. The listener hears the answer later on the looper's thread. Returns 0,
     * the SDK's code for a request that was accepted.
     */
    public int requestSingleFreshLocation(TencentLocationRequest request, final TencentLocationListener listener,
                                          Looper looper) {
        final TencentLocation location;
        synchronized (this) {
            location = testLocation;
        }
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                if (location == null) {
                    listener.onLocationChanged(null, TencentLocation.ERROR_UNKNOWN, "no location fix");
                } else {
                    listener.onLocationChanged(location, TencentLocation.ERROR_OK, "OK");
                }
            }
        });
        return 0;
    }
}
