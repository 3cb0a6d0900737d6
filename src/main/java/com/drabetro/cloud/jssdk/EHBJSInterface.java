/*
 * Lets page JavaScript call appCallback, which stores the given token under "EHBTokenResult" in
 * JsResultStore.
 */
package com.drabetro.cloud.jssdk;

import android.content.Context;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

public class EHBJSInterface {
    private Context context;

    public EHBJSInterface(Context context) {
        this.context = context;
    }

    @Keep
    @JavascriptInterface
    public void appCallback(String token) {
        JsResultStore.getInstance(context).save("EHBTokenResult", token);
    }
}
