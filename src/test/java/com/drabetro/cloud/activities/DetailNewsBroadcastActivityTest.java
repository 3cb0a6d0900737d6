/*
 * Checks that starting the broadcast detail through its static start helper for id 901 makes the
 * screen fetch that detail from the CMS server. The screen then hosts a PostFragment whose web
 * view loads page 1001 on that server, and the title bar shows the title from the server.
 */
package com.drabetro.cloud.activities;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.fragments.PostFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class DetailNewsBroadcastActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void fetchesTheBroadcastsDetailAndShowsItsPage() {
        // A plain host activity is needed because start takes an activity; the intent it starts is
        // recorded and then built by the test.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DetailNewsBroadcastActivity.start(host, "901", "播报");
        Intent intent = shadowOf(host).getNextStartedActivity();
        DetailNewsBroadcastActivity broadcast = Robolectric.buildActivity(DetailNewsBroadcastActivity.class, intent)
                .setup().get();

        // The fragment is only added after the fetch, so its presence is awaited.
        await(() -> broadcast.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        PostFragment page = (PostFragment) broadcast.getSupportFragmentManager().findFragmentById(R.id.container);
        await(() -> page.getWebView() != null && shadowOf(page.getWebView()).getLastLoadedUrl() != null);
        // The address comes from rule.server because the server's address is only known once it
        // runs.
        assertEquals(rule.server.getAddress() + "/v2/page/1001", shadowOf(page.getWebView()).getLastLoadedUrl());
        TextView title = broadcast.findViewById(R.id.title_view).findViewById(R.id.title_middle);
        // The title comes from the server's detail, not from the "播报" passed to start.
        assertEquals("新闻联播", title.getText().toString());
    }
}
