/*
 * Checks the switch between the classic home and the charity home using Robolectric and the
 * content server that ServerRule provides. launch() runs the splash screen and builds the home
 * from the intent the splash starts. It returns once loading has ended and the charity menu entity
 * is stored. Each test clicks the classic home's charity entrance, builds the charity activity
 * from the captured intent, and inspects its tab group and the channel fragment tagged "101" with
 * its ViewPager. The mode lives in the static ISGONGYI flag, AppData and two XmlUtils preference
 * stores. freshStart resets these before each test. The last test sends requests through a
 * loopback relay so it can hold back the charity menu response.
 */
package com.drabetro.cloud.gongyi.activity;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.activities.SplashActivity;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.CmsCloudApplication;
import com.drabetro.cloud.base.FiveNewsItemUtils;
import com.drabetro.cloud.cjy.home.CjyHomeActivity;
import com.drabetro.cloud.fragments.BaseListFragment;
import com.drabetro.cloud.fragments.CjyNewMyFragment;
import com.drabetro.cloud.fragments.FiveNewsContainers;
import com.drabetro.cloud.views.TabItemGroup;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import app.adapter.PagerAdapter;
import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class CjyGongYiHomeActivityTest {

    /** The start config has no splash ad, so the launcher goes straight to the classic home. */
    @Rule
    public ServerRule rule = new ServerRule(content -> content.getJSONObject("start").getJSONObject("launch").getJSONArray("ad").clear());

    /**
     * Robolectric's application, shared by the AppData calls and the preference reads below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The app starts with no charity menu kept, on the classic home; these statics outlive one test. */
    @Before
    public void freshStart() {
        CmsCloudApplication.ISGONGYI = false;
        // With the stored menu cleared, launch() waits for the menu this run fetches, not one kept
        // from an earlier test.
        AppData.getInstance().setGYSplashMenuEntity(app, null);
    }

    private CjyHomeActivity launch() {
        // The splash is built from a launcher intent. Robolectric records the activity the splash
        // starts instead of running it, so the home is built by hand from that intent.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(app, SplashActivity.class)).setup().get();
        // Peeking leaves the intent queued, so getNextStartedActivity can still take it on the
        // next line.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        CjyHomeActivity home = Robolectric.buildActivity(CjyHomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Both conditions are needed because the menu entity is saved by its own request. A hidden
        // loading view alone does not show that the entrance's menu has arrived.
        await(() -> home.findViewById(R.id.home_loading_view).getVisibility() != View.VISIBLE
                && AppData.getInstance().getGYSplashMenuEntity(app) != null);
        return home;
    }

    /**
     * Collects each tab child's label in display order. Each child must hold a TextView with id
     * tab_item_name, or the cast chain throws.
     */
    private static List<String> tabNames(TabItemGroup tabs) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            names.add(((TextView) tabs.getChildAt(i).findViewById(R.id.tab_item_name)).getText().toString());
        }
        return names;
    }

    /**
     * Reads "is_gongyi" from both preference stores, library store first, and uses unsaved as the
     * default. Callers pass the opposite of the value they expect, so a key that was never written
     * fails the check. For example, savedFlags(app, false) returning [true, true] proves both
     * stores hold true.
     */
    private static List<Boolean> savedFlags(Application app, boolean unsaved) {
        return Arrays.asList(com.cmstopcloud.librarys.utils.XmlUtils.getInstance(app).getKeyBooleanValue("is_gongyi", unsaved),
                com.drabetro.ctmediacloud.util.XmlUtils.getInstance(app).getKeyBooleanValue("is_gongyi", unsaved));
    }

    @Test
    public void opensFromTheClassicHomesEntranceWithItsTabsAndPagesAndLeavesForTheClassicHome() {
        // A first home is launched and finished before the one under test, so the checked home
        // starts after a full earlier run.
        launch().finish();
        CjyHomeActivity home = launch();
        View entrance = home.findViewById(R.id.iv_entrance_gongyi);
        assertEquals(View.VISIBLE, entrance.getVisibility());
        // The click sets the static flag, finishes the classic home and starts the charity home.
        // Only the intent is recorded here.
        entrance.performClick();
        assertTrue(CmsCloudApplication.ISGONGYI);
        assertTrue(home.isFinishing());
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(CjyGongYiHomeActivity.class.getName(), opened.getComponent().getClassName());

        CjyGongYiHomeActivity gongyi = Robolectric.buildActivity(CjyGongYiHomeActivity.class, opened).setup().get();
        // Building the charity home has saved true in both stores by this point.
        assertEquals(Arrays.asList(true, true), savedFlags(app, false));
        TabItemGroup tabs = gongyi.findViewById(R.id.gytab_itemgroup);
        assertEquals(Arrays.asList("公益", "视频", "服务", "我的"), tabNames(tabs));
        // The channel container is found by its fragment tag "101". This is also the tag left
        // visible after a recreate in a later test.
        FiveNewsContainers channel = (FiveNewsContainers) gongyi.getSupportFragmentManager().findFragmentByTag("101");
        ViewPager pages = channel.getView().findViewById(R.id.news_view_pager);
        PagerAdapter adapter = (PagerAdapter) pages.getAdapter();
        assertEquals(Arrays.asList("推荐", "本地", "志愿服务"),
                Arrays.asList(adapter.getPageTitle(0), adapter.getPageTitle(1), adapter.getPageTitle(2)));
        // Waits until the first page's list fragment exists, has a view, and holds nine rows from
        // the served content.
        await(() -> adapter.getCurrentFragment() instanceof BaseListFragment && adapter.getCurrentFragment().getView() != null
                && ((PullToRefreshRecyclerView) adapter.getCurrentFragment().getView().findViewById(R.id.pull_refresh_list))
                .getRefreshableView().getAdapter().getItemCount() == 9);

        // Child 3 is the fourth tab. Running the pending transactions applies the fragment switch
        // now, so the tag lookups below see it.
        tabs.getChildAt(3).performClick();
        gongyi.getSupportFragmentManager().executePendingTransactions();
        Fragment me = gongyi.getSupportFragmentManager().findFragmentByTag("-2");
        assertTrue(me instanceof CjyNewMyFragment);
        // Changing tabs hides the channel fragment instead of removing it.
        assertTrue(channel.isHidden());

        // The classical entrance reverses the switch: it clears the flag, writes false to both
        // stores (read with default true), finishes this activity and starts the classic home.
        gongyi.findViewById(R.id.iv_entrance_classical).performClick();
        assertFalse(CmsCloudApplication.ISGONGYI);
        assertEquals(Arrays.asList(false, false), savedFlags(app, true));
        assertTrue(gongyi.isFinishing());
        assertEquals(CjyHomeActivity.class.getName(), shadowOf(gongyi).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCharityChannelShowsEveryCharityModuleRow() {
        View entrance = launch().findViewById(R.id.iv_entrance_gongyi);
        entrance.performClick();
        CjyGongYiHomeActivity gongyi = Robolectric.buildActivity(CjyGongYiHomeActivity.class,
                shadowOf((CjyHomeActivity) entrance.getContext()).getNextStartedActivity()).setup().get();
        FiveNewsContainers channel = (FiveNewsContainers) gongyi.getSupportFragmentManager().findFragmentByTag("101");
        ViewPager pages = channel.getView().findViewById(R.id.news_view_pager);
        PagerAdapter adapter = (PagerAdapter) pages.getAdapter();
        // The channel has a fourth page, index 3, beyond the three titles checked in the first
        // test.
        assertEquals("公益榜", adapter.getPageTitle(3));
        pages.setCurrentItem(3);
        await(() -> adapter.getCurrentFragment() instanceof BaseListFragment && adapter.getCurrentFragment().getView() != null
                && ((PullToRefreshRecyclerView) adapter.getCurrentFragment().getView().findViewById(R.id.pull_refresh_list))
                .getRefreshableView().getAdapter().getItemCount() > 0);
        androidx.recyclerview.widget.RecyclerView list = ((PullToRefreshRecyclerView) adapter.getCurrentFragment().getView()
                .findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Every charity row view type that the fourth page must eventually show.
        List<Integer> charityRows = Arrays.asList(FiveNewsItemUtils.PUBLIC_TRENDS,
                FiveNewsItemUtils.PUBLIC_HOTS, FiveNewsItemUtils.PUBLIC_LEFT_RIGHT, FiveNewsItemUtils.PUBLIC_BLOOD_TRENDS,
                FiveNewsItemUtils.PUBLIC_BLOOD, FiveNewsItemUtils.PUBLIC_PLANET, FiveNewsItemUtils.PUBLIC_MESSAGE,
                FiveNewsItemUtils.PUBLIC_ITEM_GROUP, FiveNewsItemUtils.PUBLIC_TITLE, FiveNewsItemUtils.PUBLIC_ZERODIS,
                FiveNewsItemUtils.PUBLIC_STAR_GROUP);
        java.util.Set<Integer> types = new java.util.TreeSet<>();
        // Walks adapter positions and collects each row's view type until all charity types have
        // been seen. When i reaches the item count, the list scrolls to its last row to load the
        // next page, and the loop waits for the count to grow. If pages run out first, only await
        // ends the loop.
        for (int i = 0; !types.containsAll(charityRows); i++) {
            if (i == list.getAdapter().getItemCount()) {
                list.scrollToPosition(i - 1);
                // The lambda needs an effectively final copy of i.
                int before = i;
                await(() -> list.getAdapter().getItemCount() > before);
            }
            types.add(list.getAdapter().getItemViewType(i));
        }
    }

    @Test
    public void aRecreatedHomeShowsOnlyItsFirstTab() {
        View entrance = launch().findViewById(R.id.iv_entrance_gongyi);
        entrance.performClick();
        ActivityController<CjyGongYiHomeActivity> controller = Robolectric.buildActivity(CjyGongYiHomeActivity.class,
                shadowOf((CjyHomeActivity) entrance.getContext()).getNextStartedActivity()).setup();
        ((TabItemGroup) controller.get().findViewById(R.id.gytab_itemgroup)).getChildAt(2).performClick();
        controller.get().getSupportFragmentManager().executePendingTransactions();
        assertFalse(controller.get().getSupportFragmentManager().findFragmentByTag("102").isHidden());

        // Recreating rebuilds the activity from saved state. Afterwards tab "101" shows and "102"
        // is hidden, even though "102" was the selected tab.
        controller.recreate();
        controller.get().getSupportFragmentManager().executePendingTransactions();
        assertFalse(controller.get().getSupportFragmentManager().findFragmentByTag("101").isHidden());
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("102").isHidden());
    }

    @Test
    public void theLauncherWaitsForALateCharityMenuAndTheHomesEntranceThenOpensTheCharityHome() throws Exception {
        // Holds back only the charity menu response until the test counts it down.
        CountDownLatch menuGoes = new CountDownLatch(1);
        // Port 0 takes any free loopback port. The cached pool gives each exchange its own thread,
        // so other requests are answered while the menu handler blocks on the latch.
        HttpServer relay = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        relay.setExecutor(Executors.newCachedThreadPool());
        relay.createContext("/", exchange -> {
            try {
                // Only paths ending in "/gongyi/menu" wait. Every other request passes straight
                // through.
                if (exchange.getRequestURI().getPath().endsWith("/gongyi/menu")) {
                    menuGoes.await();
                }
            } catch (InterruptedException e) {
                // HttpHandler.handle may only throw IOException, so the interrupt is wrapped in
                // one.
                throw new java.io.IOException(e);
            }
            // Forwards the same path and query to the rule's server through OpenCmsClient. It
            // answers status 200 with the body's exact UTF-8 byte length.
            byte[] answer = OpenCmsClient.call("GET", rule.server.getAddress() + exchange.getRequestURI(), null)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        relay.start();
        // Points the app's client at the relay until the splash has moved on.
        System.setProperty(OpenCmsClient.SERVER_SETTING, "http://127.0.0.1:" + relay.getAddress().getPort());
        // Clearing the start entity lets the next await tell when this splash has fetched the
        // start config again.
        AppData.getInstance().setSplashStartEntity(app, null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> AppData.getInstance().getSplashStartEntity(app) != null);
        // The start config has arrived, yet no activity starts while the menu is held.
        assertNull("the launcher waits for the charity menu", shadowOf(splash).peekNextStartedActivity());
        menuGoes.countDown();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The relay is stopped and the client is pointed back at the rule's server before the home
        // is built, so the home's requests go direct.
        relay.stop(0);
        System.setProperty(OpenCmsClient.SERVER_SETTING, rule.server.getAddress());

        CjyHomeActivity home = Robolectric.buildActivity(CjyHomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        home.findViewById(R.id.iv_entrance_gongyi).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(CjyGongYiHomeActivity.class.getName(), opened.getComponent().getClassName());
    }
}
