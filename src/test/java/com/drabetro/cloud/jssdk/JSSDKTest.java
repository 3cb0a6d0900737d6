/*
 * Drives the JavaScript bridge of a LinkActivity's web view the way a page does: it posts JSON
 * messages naming a method, then reads the reply from the last script the shadow web view
 * evaluated. openPage fills the link and bridge fields that call reads, so each test must open the
 * page before calling the bridge. A reply is cut out of its JSSDKCallback(...) wrapper and parsed
 * with fastjson. The server rule supplies member sign-in and await, and noLocation clears the
 * location manager's test location after each test.
 */
package com.drabetro.cloud.jssdk;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnolor.cj_yun.R;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.LoginCloudActivity;
import com.drabetro.cloud.activities.Member;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppTask;

import java.util.Collections;

import cmsserver.ServerRule;

/**
 * A page's calls to the bridge, as the page makes them (the bridge's JavascriptInterface), and
 * the replies handed back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class JSSDKTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Both fields stay null until openPage runs.
     */
    private LinkActivity link;
    private JSSDK bridge;

    private void openPage() {
        // The page address travels in the "url" extra of the start intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkActivity.class)
                .putExtra("url", "https://m-api.newsapp.example/v2/page/1001");
        // setup() takes the activity through create, start and resume, so the web view and its
        // registered interfaces exist when get() returns.
        link = Robolectric.buildActivity(LinkActivity.class, intent).setup().get();
        // The shadow web view keeps the objects given to addJavascriptInterface by name; the cast
        // fails if the object registered as "JSSDK" is some other type.
        bridge = (JSSDK) shadowOf((WebView) link.findViewById(R.id.link_webview)).getJavascriptInterface("JSSDK");
        assertNotNull(bridge);
    }

    /** Calls the bridge as the page does; the reply the page is handed, or null. */
    private JSONObject call(String method, String expectedReply) {
        WebView page = link.findViewById(R.id.link_webview);
        // The message names only the method, with no parameters.
        bridge.postMessage("{\"method\":\"" + method + "\"}");
        // Draining the main looper runs work the bridge posted to the UI thread, so side effects
        // such as a started activity or a hidden view can be checked as soon as this returns.
        shadowOf(Looper.getMainLooper()).idle();
        // A null expected reply marks a call the test checks by its side effects only.
        if (expectedReply == null) {
            return null;
        }
        // The reply can come later than the looper drain, so await polls until the last evaluated
        // script names the expected method.
        await(() -> shadowOf(page).getLastEvaluatedJavascript() != null
                && shadowOf(page).getLastEvaluatedJavascript().contains("\"method\":\"" + expectedReply + "\""));
        String js = shadowOf(page).getLastEvaluatedJavascript();
        // Example: for a script ending in JSSDKCallback({...}), the start skips the 14 characters
        // of "JSSDKCallback(" and the end drops the final ")", leaving only the JSON object;
        // lastIndexOf picks the last wrapper if the script holds several.
        return JSON.parseObject(js.substring(js.lastIndexOf("JSSDKCallback(") + 14, js.length() - 1));
    }

    @After
    public void noLocation() {
        // The location manager is a singleton, so a test location left in place would carry into
        // the next test.
        TencentLocationManager.getInstance(RuntimeEnvironment.getApplication()).setTestLocation(null);
    }

    @Test
    public void theAccountCallAsksToSignInFirstThenAnswersWithTheMember() {
        openPage();
        // With no member signed in, userLogin answers nothing and is expected to start
        // LoginCloudActivity instead.
        call("userLogin", null);
        Intent login = shadowOf(link).getNextStartedActivity();
        assertEquals(LoginCloudActivity.class.getName(), login.getComponent().getClassName());
        JSONObject none = call("userGetInfo", "userGetInfo");
        // Before sign-in the reply's data holds state false; after sign-in it holds state true and
        // the member under a second, nested data object.
        assertEquals(false, none.getJSONObject("data").getBoolean("state"));

        Member member = Member.signIn(rule, "13800000161");
        JSONObject info = call("userGetInfo", "userGetInfo");
        assertTrue(info.getJSONObject("data").getBoolean("state"));
        assertEquals(member.id, info.getJSONObject("data").getJSONObject("data").getString("id"));
    }

    @Test
    public void theDeviceCallAnswersWithTheDevicesInfo() {
        openPage();
        JSONObject device = call("deviceGetInfo", "deviceGetInfo").getJSONObject("data");
        // The device reply puts os, name, version and jssdkVersion directly under data, unlike the
        // account and location replies, which nest state and data.
        assertEquals("android", device.getString("os"));
        assertEquals(Build.MODEL, device.getString("name"));
        assertEquals(Build.VERSION.RELEASE, device.getString("version"));
        assertEquals("1.0.0", device.getString("jssdkVersion"));
    }

    @Test
    public void theLocationCallAnswersWithTheStandInsPlace() {
        // The permission and the fixed location are both set on the application before the page
        // opens and the bridge is called.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TencentLocationManager.getInstance(RuntimeEnvironment.getApplication()).setTestLocation(new TencentLocation() {
            public double getLatitude() { return 30.59; }
            public double getLongitude() { return 114.30; }
            public String getNation() { return "中国"; }
            public String getProvince() { return "湖北省"; }
            public String getCity() { return "武汉市"; }
            public String getDistrict() { return "江岸区"; }
            public String getAddress() { return "沿江大道1号"; }
        });
        openPage();
        JSONObject place = call("locationGetInfo", "locationGetInfo").getJSONObject("data");
        assertTrue(place.getBoolean("state"));
        assertEquals("武汉市", place.getJSONObject("data").getString("city"));
        // The latitude is compared as a double, so a tiny tolerance is allowed.
        assertEquals(30.59, place.getJSONObject("data").getDoubleValue("latitude"), 1e-9);
    }

    @Test
    public void theTitleBarAndMenuLevelCallsChangeTheScreen() {
        openPage();
        assertEquals(View.VISIBLE, link.findViewById(R.id.title_view).getVisibility());
        call("hideTitleBar", null);
        assertEquals(View.GONE, link.findViewById(R.id.title_view).getVisibility());

        // The menu level is expected to equal numActivities of the single app task the shadow
        // activity manager reports, here 3.
        ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
        task.numActivities = 3;
        ActivityManager.AppTask appTask = ShadowAppTask.newInstance();
        shadowOf(appTask).setTaskInfo(task);
        ActivityManager am = (ActivityManager) link.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setAppTasks(Collections.singletonList(appTask));
        JSONObject level = call("getMenuLevel", "getMenuLevel");
        assertEquals(3, level.getJSONObject("data").getJSONObject("data").getIntValue("menulevel"));

        // closeWindow sends no reply; the activity is already finishing once call has drained the
        // looper.
        call("closeWindow", null);
        assertTrue(link.isFinishing());
    }
}
