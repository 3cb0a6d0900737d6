/*
 * Exercises the special-topic screen in two forms against the rule's server: a single RecyclerView
 * list, and a ViewPager with one page per tag. The server's content is altered so that the first
 * tag of special 7101 has seven items. Each test hosts a fragment through show(), which passes the
 * special's NewItem as the "entity" argument and commits it at once. The test then waits on
 * adapter counts that the server's replies fill in. layout() is needed after each scroll, so that
 * the list has view holders for the positions the test reads.
 */
package com.drabetro.cloud.cjy.fragment;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.fragments.CjyNewsSpecialFragment;
import com.drabetro.cloud.fragments.TagNewsListFragment;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.consult.fragment.ConsultQuestionFragment;
import app.special.tag.SpecialTagAdapter;
import app.special.tag.SpecialTagPagerAdapter;
import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class SpecialFragmentsTest {

    /** The special 7101's tag 要闻 with 7 items: three pages. */
    @Rule
    public ServerRule rule = new ServerRule(content -> content.getJSONArray("specials").getJSONObject(0)
            .getJSONArray("tags").getJSONObject(0).getJSONArray("items").addAll(java.util.Arrays.asList("1006", "1007")));

    /**
     * Only the content id, app id, title and share link are set; the header title checked later
     * comes from this title.
     */
    private static NewItem specialItem() {
        NewItem item = new NewItem();
        item.setContentid("7101");
        item.setAppid(10);
        item.setTitle("老街更新专题");
        item.setShare_url("https://m-api.newsapp.example/v2/special/7101.html");
        return item;
    }

    /**
     * measure(0, 0) passes unspecified specs, then a fixed 1080-wide frame of the given height is
     * laid out and pending main-looper work is run, so that after scrollToPosition a holder exists
     * for the target position.
     */
    private static void layout(ViewGroup view, int height) {
        view.measure(0, 0);
        view.layout(0, 0, 1080, height);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static FragmentActivity show(CjyNewsSpecialFragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putSerializable("entity", specialItem());
        fragment.setArguments(args);
        // commitNow attaches the fragment and creates its view before returning, so findViewById
        // on the host works right after this call.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void theListFormShowsItsHeaderAndItemsByTagPagesATagsMoreAndSwitchesByTab() {
        FragmentActivity activity = show(new SpecialListFragment());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        SpecialTagAdapter adapter = (SpecialTagAdapter) list.getAdapter();

        // 要闻: header, 3 of its 7 items, "more"; 视频: header, 2 items; 问政: header
        await(() -> adapter.getItemCount() == 9);
        // The header title is the specialItem title, so the special's own entity feeds the list's
        // first row.
        assertEquals("老街更新专题", ((TextView) activity.findViewById(R.id.special_header_title)).getText());
        list.scrollToPosition(4);
        layout(list, 100);
        // Position 4 is the 要闻 more row (header at 0, items at 1 to 3), so this click loads the
        // tag's second page of three.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Three more items make the tag block header, six items and more, which is eight rows; the
        // other two tags' four rows bring the total to 12.
        await(() -> adapter.getItemCount() == 12 && adapter.getItem(0).getLists().size() == 6);
        list.scrollToPosition(7);
        layout(list, 100);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(7).itemView.getVisibility());
        // The more row has moved to position 7; clicking it loads the seventh and last item.
        list.findViewHolderForAdapterPosition(7).itemView.performClick();
        // the tag's last page takes its "more" away
        await(() -> adapter.getItem(0).getLists().size() == 7);
        // Losing the more row while gaining one item keeps the total at 12: header plus seven
        // items, then 3 rows and 1 row for the other tags.
        assertEquals(12, adapter.getItemCount());

        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabView)).getChildAt(0);
        // There is one tab per tag, and the tabs are the first child of tabView.
        assertEquals(3, tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        layout(list, 100);
        // Tab 1 (视频) scrolls its header to the top; the 要闻 block now fills positions 0 to 7, so
        // that header is at 8.
        assertEquals(8, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    private FragmentActivity showPaged() {
        return show(new SpecialPagerFragment());
    }

    @Test
    public void thePagedFormShowsOnePagePerTag() {
        FragmentActivity host = showPaged();
        ViewPager pager = host.findViewById(R.id.viewPager);
        SpecialTagPagerAdapter adapter = (SpecialTagPagerAdapter) pager.getAdapter();
        // The pager gains one page per tag only once the special has loaded, so the count is
        // awaited.
        await(() -> adapter.getCount() == 3);
        assertEquals("视频", adapter.getPageTitle(1));
        TagNewsListFragment first = (TagNewsListFragment) adapter.getItem(0);
        // Each tag page loads on its own, so the test waits for its view and for load state 2
        // before counting rows.
        await(() -> first.getView() != null && first.getLoadState() == 2);
        // Three rows is the first page of the seven-item tag.
        assertEquals(3, rows(first).getItemCount());
        // a pull refreshes the first page in place
        SmartRefreshLayout refresh = host.findViewById(R.id.smartRefreshLayout);
        refresh.autoRefresh();
        // The child second from last of SmartRefreshLayout is taken as the refresh header; its
        // going GONE marks the end of the refresh.
        await(() -> refresh.getChildAt(refresh.getChildCount() - 2).getVisibility() == View.GONE);
        // The pull must reload the existing page fragment rather than replace the pager's
        // fragments.
        assertSame(first, adapter.getItem(0));
        pager.setCurrentItem(1);
        TagNewsListFragment second = (TagNewsListFragment) adapter.getItem(1);
        await(() -> second.getView() != null && second.getLoadState() == 2);
        // The 视频 tag has two items, so they all fit on one page.
        assertEquals(2, rows(second).getItemCount());
    }

    @Test
    public void aPullToRefreshThatFailsLeavesTheNextPullWorking() {
        FragmentActivity host = showPaged();
        await(() -> ((ViewPager) host.findViewById(R.id.viewPager)).getAdapter().getCount() == 3);
        SmartRefreshLayout refresh = host.findViewById(R.id.smartRefreshLayout);
        View header = refresh.getChildAt(refresh.getChildCount() - 2);
        // no server answers either pull; each ends its refresh
        System.setProperty(OpenCmsClient.SERVER_SETTING, "http://127.0.0.1:1");
        refresh.autoRefresh();
        await(() -> header.getVisibility() == View.GONE);
        refresh.autoRefresh();
        await(() -> header.getVisibility() == View.GONE);
    }

    private static RecyclerView.Adapter<?> rows(TagNewsListFragment page) {
        PullToRefreshRecyclerView list = page.getView().findViewById(R.id.pull_refresh_list);
        return list.getRefreshableView().getAdapter();
    }

    @Test
    public void aTopicsPoliticsTabShowsTheAskAQuestionPages() {
        // Seeds the askstatement key in XmlUtils before any page of the screen is built.
        XmlUtils.getInstance(RuntimeEnvironment.getApplication()).saveKey("askstatement", "statement.html");
        FragmentActivity host = showPaged();
        ViewPager pager = host.findViewById(R.id.viewPager);
        SpecialTagPagerAdapter adapter = (SpecialTagPagerAdapter) pager.getAdapter();
        await(() -> adapter.getCount() == 3);
        pager.setCurrentItem(2);
        // Draining the main looper lets the ContainerFragment's child transaction run, after which
        // its container holds the question fragment.
        shadowOf(Looper.getMainLooper()).idle();
        ContainerFragment politics = (ContainerFragment) adapter.getItem(2);
        assertTrue(politics.getChildFragmentManager().findFragmentById(com.mobile.auth.R.id.container) instanceof ConsultQuestionFragment);
    }
}
