/*
 * Answers device queries from a web page, each as JSON posted to the handler with what = 200. One
 * reply describes the phone and SDK. Another lists permissions and fixed capability flags. A third
 * reports the current screen brightness.
 */
package com.drabetro.cloud.jssdk;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.JsSdkDeviceAuthEntity;
import com.drabetro.cloud.entities.JsSdkDeviceEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.PhoneInfoUtils;

import app.share.PermissionUtils;

public class DeviceJsHandler {
    private Activity activity;
    private Handler handler;


    public DeviceJsHandler(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Model, system version and device id come from utility calls; the os, type, SDK version and
     * site id values are fixed strings.
     */
    public void sendDeviceInfo() {
        JsSdkEntity jsSdkEntity = new JsSdkEntity();
        JsSdkDeviceEntity entity = new JsSdkDeviceEntity();
        entity.setName(PhoneInfoUtils.getModel());
        entity.setOs("android");
        entity.setType("Android");
        entity.setVersion(PhoneInfoUtils.getSystemVerison());
        entity.setSign(DeviceUtils.getDeviceId(activity));
        entity.setJssdkVersion("1.0.0");
        entity.setSiteId("10008");
        jsSdkEntity.setMethod("deviceGetInfo");
        jsSdkEntity.setData(entity);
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

    /**
     * Uses its own activity parameter, not the field, for permission checks and the
     * careful-version lookup. Storage needs both read and write permission, photo mirrors storage,
     * and location checks only fine location. Every other capability is a constant true, and the
     * outer state is always true.
     */
    public void sendDeviceAuth(Activity activity) {
        JsSdkEntity jsSdkEntity = new JsSdkEntity();
        JsSdkDeviceAuthEntity entity = new JsSdkDeviceAuthEntity();
        entity.setState(true);
        boolean storage = PermissionUtils.hasPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        boolean camera = PermissionUtils.hasPermissions(activity, new String[]{Manifest.permission.CAMERA});
        boolean location = PermissionUtils.hasPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        JsSdkDeviceAuthEntity.JsSdkDeviceAuth auth = new JsSdkDeviceAuthEntity.JsSdkDeviceAuth();
        auth.setStorage(storage);
        auth.setCamera(camera);
        auth.setLocation(location);
        auth.setPhoto(storage);
        auth.setUploadByAppFn(true);
        auth.setPlayaudio(true);
        auth.setIsshort(true);
        auth.setSuitableForElderly(AppData.getInstance().getIsCarefulVersion(activity));
        auth.setDownloadVideo(true);
        auth.setWebviewIdApi(true);
        auth.setAsyncGetLocation(true);
        auth.setOpenShortplayFollowFn(true);

        entity.setData(auth);
        jsSdkEntity.setMethod("getDeviceAuth");
        jsSdkEntity.setData(entity);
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

    /**
     * If the brightness setting is missing, the exception is logged and 0 is sent.
     */
    public void sendBrightness() {
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        JsSdkEntity jsSdkEntity = new JsSdkEntity();
        JsSdkDeviceEntity entity = new JsSdkDeviceEntity();
        // The system value runs 0 to 255, so dividing gives a 0 to 1 fraction; for example, 128
        // gives about 0.502. The float divisor matters, because integer division would give 0 for
        // anything below 255.
        entity.setBrightness(brightness / 255.0f);
        jsSdkEntity.setMethod("devicebrightness");
        jsSdkEntity.setData(entity);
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
}
