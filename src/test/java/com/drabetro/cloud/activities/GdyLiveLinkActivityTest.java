/*
 * Checks that the live-link screen needs a signed-in member and loads its page with the member's
 * live token appended. The first test starts signed out. The screen opens LoginCloudActivity with
 * the GDY_LOGIN type, and the test signs in by phone code read from the server. The screen then
 * shows a PostFragment loading the page on the local server with the token added to the existing
 * query. The second test signs in first with Member.signIn. Its page has no query, so the token
 * becomes the query.
 */
package com.drabetro.cloud.activities;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.fragments.PostFragment;
import com.drabetro.cloud.listener.LoginType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class GdyLiveLinkActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void signsInFirstThenOpensThePageWithTheToken() {
        NewItem item = new NewItem();
        item.setTitle("Tea garden live");
        // The page is expected to load from the local server's address with this path and query,
        // so the host here is replaced.
        item.setUrl("https://m-api.newsapp.example/v2/page/live9001.html?id=9001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GdyLiveLinkActivity.class);
        intent.putExtra("newItem", item);
        GdyLiveLinkActivity live = Robolectric.buildActivity(GdyLiveLinkActivity.class, intent).setup().get();

        Intent signIn = shadowOf(live).getNextStartedActivity();
        // The default 0 makes a missing type extra fail the check.
        assertEquals(LoginType.GDY_LOGIN, signIn.getIntExtra(LoginCloudActivity.LOGIN_TYPE, 0));
        LoginCloudActivity login = Robolectric.buildActivity(LoginCloudActivity.class, signIn).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000026");
        login.findViewById(R.id.login_send_code).performClick();
        await(() -> rule.server.getSentCode("13800000026") != null);
        ((EditText) login.findViewById(R.id.login_code)).setText(rule.server.getSentCode("13800000026"));
        // Submitting the code completes the sign-in, after which the live screen goes on to show
        // its page.
        login.findViewById(R.id.login_submit).performClick();

        await(() -> live.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        PostFragment page = (PostFragment) live.getSupportFragmentManager().findFragmentById(R.id.container);
        await(() -> page.getWebView() != null);
        // The token is appended with "&" because the URL already has "?id=9001"; the token is
        // "live-" followed by a member id, 10001 for the member signed in here.
        assertEquals(rule.server.getAddress() + "/v2/page/live9001.html?id=9001&token=live-10001",
                shadowOf((WebView) page.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void aPageWithoutAQueryGetsTheTokenAsItsQuery() {
        Member member = Member.signIn(rule, "13800000027");
        NewItem item = new NewItem();
        item.setTitle("Tea garden live");
        item.setUrl("https://m-api.newsapp.example/v2/page/live9001.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GdyLiveLinkActivity.class).putExtra("newItem", item);
        GdyLiveLinkActivity live = Robolectric.buildActivity(GdyLiveLinkActivity.class, intent).setup().get();

        await(() -> live.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        PostFragment page = (PostFragment) live.getSupportFragmentManager().findFragmentById(R.id.container);
        await(() -> page.getWebView() != null);
        // No query in the URL, so the token is added after "?", built from the id of the member
        // signed in at the start.
        assertEquals(rule.server.getAddress() + "/v2/page/live9001.html?token=live-" + member.id,
                shadowOf((WebView) page.getWebView()).getLastLoadedUrl());
    }
}
