/*
 * Tests the member's collection screen under Robolectric against a local test server. Each test
 * signs a member in, collects content through the server's collect endpoint, then builds the
 * activity with a url extra and reads what it renders. The helpers read tab labels from the
 * indicator strip, click a tab by index, and wait for a pager page's fragment view and list
 * adapter to fill before returning titles. The first test calls Member.launch before signing in
 * and expects three tabs; the second skips it and expects two, with the drama tab moved to the
 * second slot.
 */
package com.drabetro.cloud.activities;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.base.ActivityUtilsTest;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.fragments.PostFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.adapter.NewsListAdapter;
import app.common.adapter.pager.FragmentListPagerAdapter;
import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class MultiCollectActivityTest {

    /**
     * Passed as the url extra. The posts tab is later expected to load the same path on the local
     * server's address, so the host is swapped and the path kept.
     */
    private static final String POSTS_URL = "https://m-api.newsapp.example/v2/page/member-collect";

    /**
     * A fresh ServerRule for each test; its server address and its await helper are used by every
     * check below.
     */
    @Rule
    public ServerRule rule = new ServerRule(Member.NO_SPLASH_AD);

    /**
     * Each test gets its own preferences, so a member signed in by an earlier test does not carry
     * over.
     */
    @Before
    public void freshPreferences() {
        Member.useThisTestsPreferences();
    }

    /**
     * setup drives the activity through create, start and resume, so its views exist when the
     * helpers read them.
     */
    private MultiCollectActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiCollectActivity.class).putExtra("url", POSTS_URL);
        return Robolectric.buildActivity(MultiCollectActivity.class, intent).setup().get();
    }

    private static List<String> tabs(MultiCollectActivity screen) {
        // The indicator's first child holds one TextView per tab, in tab order; any other child
        // type would fail the cast.
        ViewGroup strip = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.home_news_indicator)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /**
     * Clicks the tab view at index tab in the same strip; an index past the last tab gives a null
     * child and a NullPointerException.
     */
    private static void tap(MultiCollectActivity screen, int tab) {
        ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.home_news_indicator)).getChildAt(0)).getChildAt(tab).performClick();
    }

    private static List<String> titlesOnPage(MultiCollectActivity screen, int page) {
        ViewPager pager = screen.findViewById(R.id.vp_content);
        // Fragment views appear asynchronously, so this keeps calling getItem until that page's
        // fragment has a view, instead of reading a null one.
        await(() -> ((FragmentListPagerAdapter) pager.getAdapter()).getItem(page).getView() != null);
        PullToRefreshRecyclerView list = ((FragmentListPagerAdapter) pager.getAdapter()).getItem(page).getView()
                .findViewById(R.id.pull_refresh_list);
        NewsListAdapter adapter = (NewsListAdapter) list.getRefreshableView().getInnerAdapter();
        // Waiting for a non-empty adapter keeps the titles from being read before the server's
        // answer has filled the list.
        await(() -> adapter.getItemCount() > 0);
        List<String> titles = new ArrayList<>();
        for (NewItem item : adapter.getList()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void listsTheMembersCollectedNewsAndShortDramasInTabs() {
        // Only this test calls launch, and the three tabs asserted below, including the posts tab,
        // depend on it.
        Member.launch();
        Member member = Member.signIn(rule, "13800000011");
        // Three collects: the news tab is expected to show two titles and the drama tab one, so
        // 4001 is the drama.
        member.post("/v2/collect/add", "contentid", "1002");
        member.post("/v2/collect/add", "contentid", "4001");
        member.post("/v2/collect/add", "contentid", "1005");

        MultiCollectActivity screen = open();
        assertEquals(List.of("新闻", "帖子", "短剧"), tabs(screen));
        assertEquals(List.of("东湖樱花园延长开放时间", "汉江沿岸新增三条骑行绿道"), titlesOnPage(screen, 0));

        tap(screen, 1);
        // The posts page holds a web view rather than a list, so its fragment is fetched directly
        // and its last loaded url checked.
        PostFragment posts = (PostFragment) ((FragmentListPagerAdapter) ((ViewPager) screen.findViewById(R.id.vp_content))
                .getAdapter()).getItem(1);
        await(() -> posts.getWebView() != null);
        assertEquals(rule.server.getAddress() + "/v2/page/member-collect", shadowOf((WebView) posts.getWebView()).getLastLoadedUrl());

        tap(screen, 2);
        assertEquals(List.of("江城往事"), titlesOnPage(screen, 2));
    }

    @Test
    public void withoutThePostsSwitchTheShortDramasAreTheSecondTab() {
        // There is no launch call here, so only two tabs appear and the drama list is page 1
        // rather than 2.
        Member member = Member.signIn(rule, "13800000012");
        member.post("/v2/collect/add", "contentid", "4002");

        MultiCollectActivity screen = open();
        assertEquals(List.of("新闻", "短剧"), tabs(screen));
        tap(screen, 1);
        assertEquals(List.of("夜航船"), titlesOnPage(screen, 1));

        // a drama tapped plays its album
        ActivityUtilsTest.tapRow(((FragmentListPagerAdapter) ((ViewPager) screen.findViewById(R.id.vp_content))
                .getAdapter()).getItem(1), "4002");
        // The row tap starts the player with the album id in the albumid extra, read back from the
        // shadow's record of started intents.
        Intent playlet = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayletPlayingActivity.class.getName(), playlet.getComponent().getClassName());
        assertEquals("4002", playlet.getStringExtra("albumid"));
    }
}
