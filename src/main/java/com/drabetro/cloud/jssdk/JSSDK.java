package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.entities.EBAudioRecordEntity;
import com.drabetro.cloud.entities.JsSdkLikeEntity;
import com.drabetro.cloud.webview.CmsWebView;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * The JS bridge of a page in a CmsWebView. The page calls {@code JSSDK.postMessage(json)} with a
 * method and its data; the call goes to the handler for it, and each reply (a message with what
 * 200 carrying JSON) is handed back to the page's {@code JSSDKCallback(json)}.
 */
public class JSSDK {

    private final Activity activity;
    private final CmsWebView webView;
    private final Handler handler;
    private final AccountJsHandler accountJsHandler;
    private final DeviceJsHandler deviceJsHandler;
    private final LocationJsHandler locationJsHandler;
    private final MenuLevelJsHandler menuLevelJsHandler;
    private final TitleBarJsHandler titleBarJsHandler;
    private final AudioJsHandler audioJsHandler;
    /** The module the page's recording is uploaded for. */
    private int audioType;

    public JSSDK(Activity activity, CmsWebView webView) {
        this.activity = activity;
        this.webView = webView;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 200) {
                    sendToPage((String) msg.obj);
                }
            }
        };
        accountJsHandler = new AccountJsHandler(activity, handler);
        deviceJsHandler = new DeviceJsHandler(activity, handler);
        locationJsHandler = new LocationJsHandler(activity, handler);
        menuLevelJsHandler = new MenuLevelJsHandler(activity, handler);
        titleBarJsHandler = new TitleBarJsHandler(activity);
        audioJsHandler = new AudioJsHandler(activity, handler);
    }

    /**
     * Puts the bridge (and the e-HuiBan token callback) on the view's pages.
     */
    public void register() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "JSSDK");
        webView.addJavascriptInterface(new EHBJSInterface(activity), "EHBJSInterface");
    }

    /**
     * A call of the page: {"method": ..., "data": ...}. Pages call on a background thread; the
     * call is handled on the main thread.
     */
    @Keep
    @JavascriptInterface
    public void postMessage(String json) {
        handler.post(() -> dispatch(JSON.parseObject(json)));
    }

    private void dispatch(JSONObject call) {
        String method = call.getString("method");
        JSONObject data = call.get("data") instanceof JSONObject ? call.getJSONObject("data") : new JSONObject();
        switch (method) {
            case "userLogin":
                accountJsHandler.login(false);
                break;
            case "reLogin":
                accountJsHandler.login(true);
                break;
            case "userGetInfo":
                accountJsHandler.requestUserInfo();
                break;
            case "userGetSignInfo":
                accountJsHandler.sendAccountSignInfo(method);
                break;
            case "getLikeInfo":
                accountJsHandler.sendLikeInfo(new ArrayList<>(JSON.parseArray(call.getString("data"), JsSdkLikeEntity.class)));
                break;
            case "logout":
                accountJsHandler.logout();
                break;
            case "deviceGetInfo":
                deviceJsHandler.sendDeviceInfo();
                break;
            case "getDeviceAuth":
                deviceJsHandler.sendDeviceAuth(activity);
                break;
            case "devicebrightness":
                deviceJsHandler.sendBrightness();
                break;
            case "locationGetInfo":
                locationJsHandler.requestLocation(activity);
                break;
            case "openNavMap":
                locationJsHandler.openNavMap(data.getDoubleValue("latitude"), data.getDoubleValue("longitude"), data.getString("address"));
                break;
            case "getMenuLevel":
                menuLevelJsHandler.sendMenuLevel();
                break;
            case "hideTitleBar":
                titleBarJsHandler.hideTitleBar();
                break;
            case "closeWindow":
                titleBarJsHandler.closeActivity();
                break;
            case "audioRecord":
                audioType = data.getIntValue("type");
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this, "afterRecord", EBAudioRecordEntity.class);
                }
                audioJsHandler.recordAudio();
                break;
            case "audioStatus":
                audioJsHandler.sendAudioStatus();
                break;
            default:
                break;
        }
    }

    /**
     * Reached through the EventBus once the recording screen has a recording: it is uploaded, and
     * the page hears its url. The upload's progress is kept on a bar the page does not show.
     */
    public void afterRecord(EBAudioRecordEntity record) {
        EventBus.getDefault().unregister(this);
        audioJsHandler.uploadAudio(record.path, record.duration, new ProgressBar(activity), audioType);
    }

    private void sendToPage(String json) {
        webView.evaluateJavascript("window.JSSDKCallback && window.JSSDKCallback(" + json + ")", null);
    }
}
