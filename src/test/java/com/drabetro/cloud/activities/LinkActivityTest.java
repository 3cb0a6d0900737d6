/*
 * Opens LinkActivity on a page URL and checks the back key. While the WebView can go back, back
 * steps through its history and the screen stays open. Once it cannot, the activity finishes
 * without calling goBack.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.calnolor.cj_yun.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class LinkActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void loadsTheUrlAndGoesBackThroughItsHistoryBeforeClosing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkActivity.class)
                .putExtra("url", "https://m-api.newsapp.example/v2/page/1001").putExtra("title", "页面");
        LinkActivity link = Robolectric.buildActivity(LinkActivity.class, intent).setup().get();
        WebView page = link.findViewById(R.id.link_webview);
        // The loaded URL has the local server's address in place of the host given in the extra;
        // only the path is kept.
        assertEquals(rule.server.getAddress() + "/v2/page/1001", shadowOf(page).getLastLoadedUrl());

        // The page has followed a link, so the view can go back.
        shadowOf(page).setCanGoBack(true);
        link.onBackPressed();
        assertFalse(link.isFinishing());
        // One goBack call for the one back press made while history existed.
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        shadowOf(page).setCanGoBack(false);
        link.onBackPressed();
        // The count stays at 1: with no history, back closes the screen instead of calling goBack.
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertTrue(link.isFinishing());
    }
}
