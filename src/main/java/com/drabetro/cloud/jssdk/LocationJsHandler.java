/*
 * Gives a web page the device location and opens a navigation map screen. requestLocation replies
 * state false without fine-location permission. If a location is already cached it sends that one;
 * otherwise it registers a listener and starts a request, so the reply arrives when a location
 * does. sendLocation turns a Tencent location, or null, into "locationGetInfo" JSON.
 */
package com.drabetro.cloud.jssdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.ContextCompat;

import com.drabetro.cloud.activities.NavMapActivity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkLocationEntity;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.tencent.map.geolocation.TencentLocation;

public class LocationJsHandler {
    private Activity activity;
    private Handler handler;

    public LocationJsHandler(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Null means state false with no data. Otherwise nation is sent as country and district as
     * area, along with latitude, longitude, city and address.
     */
    private void sendLocation(TencentLocation locationInfo) {
        JsSdkEntity jsSdkEntity = new JsSdkEntity();
        jsSdkEntity.setMethod("locationGetInfo");
        JsSdkLocationEntity sdkLocationEntity = new JsSdkLocationEntity();
        if (locationInfo == null) {
            sdkLocationEntity.setState(false);
        } else {
            sdkLocationEntity.setState(true);
            JsSdkLocationEntity.JSLocation jsLocation = new JsSdkLocationEntity.JSLocation();
            jsLocation.setLatitude(locationInfo.getLatitude());
            jsLocation.setLongitude(locationInfo.getLongitude());
            jsLocation.setCountry(locationInfo.getNation());
            jsLocation.setArea(locationInfo.getDistrict());
            jsLocation.setCity(locationInfo.getCity());
            jsLocation.setAddress(locationInfo.getAddress());
            sdkLocationEntity.setData(jsLocation);
        }
        jsSdkEntity.setData(sdkLocationEntity);
        try {
            String json = FastJsonTools.createJsonString(jsSdkEntity);
            Message msg = handler.obtainMessage();
            msg.what = 200;
            msg.obj = json;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void requestLocation(final Activity activity) {
        int hasGetLocation = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        // 0 is PackageManager.PERMISSION_GRANTED, so any other result means no permission.
        if (hasGetLocation != 0) {
            sendLocation(null);
        } else {
            if (LocationUtils.getInstance().getLocation() == null) {
                // The listener is set before location() is called, so the result of that request
                // reaches sendLocation.
                LocationUtils.getInstance().setOnLocationChangedListener(new LocationUtils.LocationChangedListener() {

                    @Override
                    public void locationChanged(TencentLocation locationInfo) {
                        sendLocation(locationInfo);
                    }

                });
                LocationUtils.getInstance().location(activity);
            } else {
                TencentLocation locationInfo = LocationUtils.getInstance().getLocation();
                sendLocation(locationInfo);
            }
        }
    }

    /**
     * The coordinates and address reach NavMapActivity as the extras "latitude", "longitude" and
     * "address".
     */
    public void openNavMap(double latitude, double longitude, String address) {
        Intent intent = new Intent(activity, NavMapActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("address", address);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }
}
