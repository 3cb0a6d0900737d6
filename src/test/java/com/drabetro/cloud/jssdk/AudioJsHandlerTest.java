/*
 * Drives the JSSDK audioRecord method from a page in LinkActivity. The bridge registered as
 * "JSSDK" takes the message and starts BrokeAudioRecordActivity. That activity's button starts and
 * then stops a recording, after which the recording uploads and the result reaches the page
 * through evaluated JavaScript. While the upload runs, a second request shows a toast and opens
 * nothing. Once the upload is done, a request opens the recorder again.
 */
package com.drabetro.cloud.jssdk;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnolor.cj_yun.R;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.broken.activities.BrokeAudioRecordActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class AudioJsHandlerTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void aRecordingIsMadeUploadedAndItsUrlHandedToThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkActivity.class)
                .putExtra("url", "https://m-api.newsapp.example/v2/page/1001");
        LinkActivity link = Robolectric.buildActivity(LinkActivity.class, intent).setup().get();
        WebView page = link.findViewById(R.id.link_webview);
        // Robolectric's WebView shadow keeps the added JavaScript interfaces, so the test calls
        // the same object the page would.
        JSSDK bridge = (JSSDK) shadowOf(page).getJavascriptInterface("JSSDK");

        record(bridge);
        Intent record = shadowOf(link).getNextStartedActivity();
        assertEquals(BrokeAudioRecordActivity.class.getName(), record.getComponent().getClassName());
        BrokeAudioRecordActivity recorder = Robolectric.buildActivity(BrokeAudioRecordActivity.class, record).setup().get();
        recorder.findViewById(R.id.audio_record_button).performClick();
        // The first click starts recording and the second stops it, which finishes the recorder.
        recorder.findViewById(R.id.audio_record_button).performClick();
        assertTrue(recorder.isFinishing());
        // a second request while the recording uploads opens no recorder
        record(bridge);
        assertNull(shadowOf(link).getNextStartedActivity());
        assertEquals(link.getString(R.string.uploading_audio), ShadowToast.getTextOfLatestToast());

        // Waits until the last evaluated script is the callback for this method, not some other
        // script the page ran.
        await(() -> shadowOf(page).getLastEvaluatedJavascript() != null
                && shadowOf(page).getLastEvaluatedJavascript().contains("\"audioRecord\""));
        String js = shadowOf(page).getLastEvaluatedJavascript();
        // The JSON sits after "JSSDKCallback(", which is 14 characters, and before the closing
        // parenthesis. For example, JSSDKCallback({...}) yields {...}.
        JSONObject audio = JSON.parseObject(js.substring(js.lastIndexOf("JSSDKCallback(") + 14, js.length() - 1))
                .getJSONObject("data");
        assertEquals("complete", audio.getString("status"));
        assertEquals(1, audio.getIntValue("audioDuration"));
        String url = audio.getString("audioUrl");
        assertTrue(url, url.startsWith("https://m-api.newsapp.example/v2/uploads/"));
        // The stored file takes its name from the URL's last path segment, inside the rule's
        // uploads folder.
        File uploaded = new File(rule.dataFile("uploads"), url.substring(url.lastIndexOf('/') + 1));
        // The uploaded file must be exactly 656 bytes, written as 6 + 50 * 13.
        assertEquals(6 + 50 * 13, uploaded.length());
        record(bridge);
        assertEquals(BrokeAudioRecordActivity.class.getName(), shadowOf(link).getNextStartedActivity().getComponent().getClassName());
    }

    private static void record(JSSDK bridge) {
        bridge.postMessage("{\"method\":\"audioRecord\",\"data\":{\"type\":3}}");
        // Idling the main looper runs the bridge's posted handling, so any started activity or
        // toast is recorded before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
