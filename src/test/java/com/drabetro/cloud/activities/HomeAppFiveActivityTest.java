/*
 * Checks the bottom-tab home screen, which is built from the server's menu list. Eight tabs
 * appear, and each tab shows its own fragment under the tag "tab" plus its index. Switching tabs
 * hides the previous fragment and updates appInfo for the chosen menu. The second test opens a
 * news menu with sub-menus and checks the pager's titles and the list on its current page.
 */
package com.drabetro.cloud.activities;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.fragments.BaseListFragment;
import com.drabetro.cloud.fragments.FiveNewsContainers;
import com.drabetro.cloud.fragments.MenuPageFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.adapter.PagerAdapter;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class HomeAppFiveActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void showsOneTabPerMenuAndEachTabsPage() {
        HomeAppFiveActivity home = Robolectric.buildActivity(HomeAppFiveActivity.class).setup().get();
        // Tabs are added only after the menu request returns, so wait until all eight exist.
        await(() -> home.bottomTabView.getChildCount() == 8);

        BaseListFragment news = (BaseListFragment) home.getSupportFragmentManager().findFragmentByTag("tab0");
        // The first tab's list fills after its own request; wait for its eight items.
        await(() -> news.getView() != null && ((PullToRefreshRecyclerView) news.getView().findViewById(R.id.pull_refresh_list))
                .getRefreshableView().getAdapter().getItemCount() == 8);

        home.bottomTabView.getChildAt(2).performClick();
        // Tab clicks commit fragment transactions that run later; executing them now lets
        // findFragmentByTag see the new fragment.
        home.getSupportFragmentManager().executePendingTransactions();
        Fragment video = home.getSupportFragmentManager().findFragmentByTag("tab2");
        assertTrue(video instanceof BaseListFragment);
        assertTrue(news.isHidden());
        // The tab at index 2 sets appInfo to menu id 3, as served in the menu list.
        assertEquals(3, home.appInfo.getMenuid());

        home.bottomTabView.getChildAt(4).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("tab4") instanceof MenuPageFragment);
        // The tab at index 4 shows a MenuPageFragment and sets appInfo's app id from its menu.
        assertEquals(210, home.appInfo.getAppid());
    }

    @Test
    public void aNewsMenuWithSubMenusShowsOnePagePerSubMenu() {
        HomeAppFiveActivity home = Robolectric.buildActivity(HomeAppFiveActivity.class).setup().get();
        await(() -> home.bottomTabView.getChildCount() == 8);
        home.bottomTabView.getChildAt(7).performClick();
        home.getSupportFragmentManager().executePendingTransactions();

        FiveNewsContainers channel = (FiveNewsContainers) home.getSupportFragmentManager().findFragmentByTag("tab7");
        PagerAdapter pages = (PagerAdapter) ((ViewPager) channel.getView().findViewById(R.id.news_view_pager)).getAdapter();
        assertEquals(Arrays.asList("推荐", "本地"), Arrays.asList(pages.getPageTitle(0), pages.getPageTitle(1)));
        // The current page is created and loaded lazily, so wait until it exists, has a view and
        // its list holds nine items.
        await(() -> pages.getCurrentFragment() != null && pages.getCurrentFragment().getView() != null
                && ((PullToRefreshRecyclerView) pages.getCurrentFragment().getView().findViewById(R.id.pull_refresh_list))
                .getRefreshableView().getAdapter().getItemCount() == 9);
    }
}
