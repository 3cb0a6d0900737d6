/*
 * Tests the member's comment screen against the local test server. Comments posted through the
 * server appear in a news list under the commented item. Scrolling to the end appends the next
 * page of twenty, a pull-down reloads the first page, and a failed load shows a view whose click
 * retries. open builds the activity and stores the screen and the first pager page's view in
 * fields, so list and tabCount read from the last opened screen and work only after open. The tab
 * count read from tab_indicator is two after Member.launch and one without it.
 */
package com.drabetro.cloud.activities;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.ctmediacloud.OpenCmsClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.adapter.NewsListAdapter;
import app.common.adapter.pager.FragmentListPagerAdapter;
import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class MultiCommentActivityTest {

    @Rule
    public ServerRule rule = new ServerRule(Member.NO_SPLASH_AD);

    @Before
    public void freshPreferences() {
        Member.useThisTestsPreferences();
    }

    /**
     * Both fields are set by open and read by list and tabCount; each test opens once, so they
     * always refer to that test's screen.
     */
    private MultiCommentActivity screen;
    private View newsTab;

    private NewsListAdapter open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiCommentActivity.class)
                .putExtra("url", "https://m-api.newsapp.example/v2/page/member-comment");
        screen = Robolectric.buildActivity(MultiCommentActivity.class, intent).setup().get();
        ViewPager pager = screen.findViewById(R.id.vp_content);
        // The first page's view is read straight after setup without a wait, so setup must already
        // have created the news fragment's view.
        newsTab = ((FragmentListPagerAdapter) pager.getAdapter()).getItem(0).getView();
        // Returned before any load finishes, so callers wait on its item count.
        return (NewsListAdapter) list().getRefreshableView().getInnerAdapter();
    }

    private PullToRefreshRecyclerView list() {
        return newsTab.findViewById(R.id.pull_refresh_list);
    }

    private int tabCount() {
        return ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.tab_indicator)).getChildAt(0)).getChildCount();
    }

    @Test
    public void listsTheMembersCommentsUnderTheItemsAndOpensOne() {
        Member.launch();
        Member member = Member.signIn(rule, "13800000021");
        member.post("/v2/comment/add", "contentid", "1003", "content", "期待通车");
        member.post("/v2/comment/add", "contentid", "2001", "content", "拍得真美");

        NewsListAdapter comments = open();
        // Waiting for exactly two rows makes sure both comments have arrived before the layout
        // below.
        await(() -> comments.getItemCount() == 2);
        assertEquals(2, tabCount());
        RecyclerViewWithHeaderFooter rows = list().getRefreshableView();
        // Under Robolectric the list has no size until measured and laid out; a 4000-pixel height
        // leaves room for both rows to get view holders.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        // Adapter positions count the header rows, so the first data row sits at getHeaderCount
        // and the second one after it.
        View first = rows.findViewHolderForAdapterPosition(rows.getHeaderCount()).itemView;
        View second = rows.findViewHolderForAdapterPosition(rows.getHeaderCount() + 1).itemView;
        // Newest comes first: the comment on 2001, posted second, fills the first row, and the
        // earlier one on 1003 fills the second.
        assertEquals("江滩日落延时摄影", ((TextView) first.findViewById(R.id.news_item_title)).getText().toString());
        assertEquals("拍得真美", ((TextView) first.findViewById(R.id.news_item_summary)).getText().toString());
        assertEquals("期待通车", ((TextView) second.findViewById(R.id.news_item_summary)).getText().toString());

        // Clicking the second row opens the detail of the item that comment belongs to, passed as
        // a serializable NewItem, so its content id is 1003.
        second.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1003", ((NewItem) detail.getSerializableExtra("newItem")).getContentid());
    }

    @Test
    public void scrollingToTheEndAddsTheNextPageAndAPullDownShowsTheFirstPageAgain() {
        Member member = Member.signIn(rule, "13800000022");
        // Twenty-one comments make one full page of twenty plus a second page holding a single
        // comment.
        for (int i = 1; i <= 21; i++) {
            member.post("/v2/comment/add", "contentid", "1001", "content", "评论" + i);
        }

        NewsListAdapter comments = open();
        // Newest first, so the first page runs from the comment posted at i = 21 down to i = 2.
        await(() -> comments.getItemCount() == 20);
        assertEquals("评论21", comments.getItem(0).getDesc());

        // Scrolling to row 19, the last of the first page, loads the next page, which appends the
        // oldest comment (i = 1) as row 20.
        list().getRefreshableView().scrollToPosition(19);
        await(() -> comments.getItemCount() == 21);
        assertEquals("评论1", comments.getItem(20).getDesc());

        // A pull refresh replaces the rows rather than appending: the count falls back to 20 and
        // runs again from comment 21 down to comment 2.
        list().doPullRefreshing(true, 0);
        await(() -> comments.getItemCount() == 20);
        assertEquals("评论21", comments.getItem(0).getDesc());
        assertEquals("评论2", comments.getItem(19).getDesc());
    }

    @Test
    public void withoutThePostsSwitchOnlyNewsShowsAndAFailedLoadIsRetriedToTheEmptyView() {
        Member.signIn(rule, "13800000023");
        System.setProperty(OpenCmsClient.SERVER_SETTING, "http://127.0.0.1:1");

        open();
        // No launch call in this test, so only the news tab is present.
        assertEquals(1, tabCount());
        View failed = newsTab.findViewById(R.id.loading_failed);
        await(failed::isShown);

        // The real server address is restored before the click so the retry reaches the server;
        // this member has no comments, so it ends in the empty view.
        System.setProperty(OpenCmsClient.SERVER_SETTING, rule.server.getAddress());
        failed.performClick();
        await(() -> newsTab.findViewById(R.id.loading_empty).isShown());
    }
}
