/*
 * Posts one file as a multipart request to the upload endpoint and reports the outcome through
 * UploadCallback. The body fields are built first, copied into a map and signed with the current
 * time by SignUtils. sign, time and the file are added after the copy, so they are outside the
 * signed set. The response's data.common string is parsed into a FileEntity, and every other
 * outcome ends in onFailure.
 */
package app.upload;

import android.content.Context;
import android.text.TextUtils;

import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.ctmediacloud.base.BaseResultEntity;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.FastJsonTools;

import java.io.File;
import java.util.HashMap;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 上传请求
 */
public class UploadRequest {

    public static void uploadFile(Context context, String type, String identifier, String path,
                                  boolean isNeedAppId, final UploadCallback callback, int moduleColumnId) {
        String url = "https://m-api.newsapp.example/v2/upload";



        RequestParams params = new RequestParams(url);
        addCommonParams(context, params);
        // moduleColumnId 12 gives "common:12"; appid is sent only when isNeedAppId is true.
        params.addBodyParameter("modules", "common:" + moduleColumnId);
        if (isNeedAppId) {
            params.addBodyParameter("appid", "210");
        }
        params.addBodyParameter("file_type", type);
        params.addBodyParameter("file_identifier", identifier);

       HashMap<String,String> pramsForSign = new HashMap<>();
        for (KeyValue param :params.getBodyParams()) {
            pramsForSign.put(param.key,param.value+"");
        }

        // The same time value goes to the signer and into the time field, so the two match.
        long time = System.currentTimeMillis();




        params.addBodyParameter("sign", SignUtils.getSign(pramsForSign,time+""));
        params.addBodyParameter("time", time + "");
        params.setMultipart(true);
        File file = new File(path);
        params.addBodyParameter("file", file);
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Progress is forwarded with the local path attached; callback may be null
                // throughout, and every use checks it.
                if (callback != null) {
                    callback.onProgress(total, current, isDownloading, path);
                }

            }

            @Override
            public void onSuccess(String result) {
                try {
                    BaseResultEntity resultEntity = FastJsonTools.createJsonBean(result, BaseResultEntity.class);
                    // A false state, missing data or missing common counts as failure; a parse
                    // error lands in the catch and also ends in onFailure.
                    if (!resultEntity.isState() || resultEntity.getData() == null || resultEntity.getData().getCommon() == null) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    } else {
                        String common = resultEntity.getData().getCommon();
                        FileEntity entity = FastJsonTools.createJsonBean(common, FileEntity.class);
                        if (callback != null) {
                            callback.onSuccess2(entity);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors and cancellation both become onFailure, with no detail passed on.
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Adds the device, site, client, IP, version and platform fields; they go in before the
     * per-request fields and are part of the signature.
     */
    private static void addCommonParams(Context context, RequestParams params) {
        params.addBodyParameter("device_id", DeviceUtils.getDeviceId(context));
        params.addBodyParameter("siteid", "10008");
        // The literal "3" is never empty, so clientid is always "3".
        params.addBodyParameter("clientid", TextUtils.isEmpty("3") ? "1" : "3");
        String ip = AppUtil.getLocalIP();
        params.addBodyParameter("ip", ip);
        params.addBodyParameter("system_name", "3.00.00.35");
        params.addBodyParameter("type", "android");
    }

    /**
     * onSuccess2 receives the parsed FileEntity; onProgress receives total, current and
     * isDownloading as xUtils gives them, plus the local path.
     */
    public interface UploadCallback {
        void onSuccess2(FileEntity entity);

        void onFailure();

        void onProgress(long total, long current, boolean isDownloading, String path);
    }
}
