/*
 * Checks the view history screen against the stub server for members who sign in separately in
 * each test. Views are recorded either through BehaviorTracker directly or by opening and closing
 * a news detail screen, and each time the test waits until the server's view log shows the entry.
 * The screen must list entries newest first and open the tapped one in NewsDetailActivity. The
 * last test makes the first load fail, retries it with a tap, and expects the empty view for a
 * member with no history.
 */
package com.drabetro.cloud.activities;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.ctmediacloud.OpenCmsClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.adapter.NewsListAdapter;
import app.upload.BehaviorTracker;
import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ViewHistoryActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private ViewHistoryActivity open() {
        return Robolectric.buildActivity(ViewHistoryActivity.class).setup().get();
    }

    private static NewsListAdapter rows(ViewHistoryActivity screen) {
        PullToRefreshRecyclerView list = screen.findViewById(R.id.refreshRecycler);
        return (NewsListAdapter) list.getRefreshableView().getInnerAdapter();
    }

    /**
     * view waits until the server has logged the content before it returns, so two calls in a row
     * are logged in a known order.
     */
    private static void view(Member member, int appid, String contentId) {
        BehaviorTracker.getInstance().trackView(RuntimeEnvironment.getApplication(), appid, contentId, "", 30, "10008",
                "list", "", "0");
        // Only the first entry of the log is checked, so the wait ends when this content is the
        // newest one.
        await(() -> member.post("/v2/member/viewlog").getJSONArray("list").toJavaList(NewItem.class).stream()
                .findFirst().filter(item -> contentId.equals(item.getContentid())).isPresent());
    }

    @Test
    public void listsWhatTheMemberViewedNewestFirstAndOpensAnItem() {
        Member member = Member.signIn(rule, "13800000031");
        view(member, 1, "1003");
        // Viewed last, 2001 becomes the newest entry and so the first row.
        view(member, 4, "2001");

        ViewHistoryActivity screen = open();
        NewsListAdapter history = rows(screen);
        await(() -> history.getItemCount() == 2);
        // The stub's titles for 2001 and 1003 appear in that order.
        assertEquals("江滩日落延时摄影", history.getItem(0).getTitle());
        assertEquals("江城地铁新线进入试运行", history.getItem(1).getTitle());

        RecyclerViewWithHeaderFooter list = ((PullToRefreshRecyclerView) screen.findViewById(R.id.refreshRecycler)).getRefreshableView();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // headerCount + 1 is the second data row, which holds 1003, the older view.
        list.findViewHolderForAdapterPosition(list.getHeaderCount() + 1).itemView.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1003", ((NewItem) detail.getSerializableExtra("newItem")).getContentid());
    }

    @Test
    public void anArticleReadIsFoundInTheHistory() {
        Member member = Member.signIn(rule, "13800000033");
        // The article is the first item of menu 2's feed.
        NewItem article = Member.post(rule, "/v2/news/list", "menuid", "2").getJSONObject("list")
                .getJSONArray("lists").getObject(0, NewItem.class);
        ActivityController<NewsDetailActivity> read = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("newItem", article)).setup();
        // Waits for the detail title to load before driving pause, stop and destroy; the log must
        // then hold exactly one entry.
        await(() -> ((TextView) read.get().findViewById(R.id.detail_title)).getText().length() > 0);
        read.pause().stop().destroy();
        await(() -> member.post("/v2/member/viewlog").getJSONArray("list").size() == 1);

        NewsListAdapter history = rows(open());
        await(() -> history.getItemCount() == 1);
        assertEquals(article.getContentid(), history.getItem(0).getContentid());
    }

    @Test
    public void aFailedLoadIsRetriedByATapAndNoHistoryShowsItsEmptyView() {
        Member.signIn(rule, "13800000032");
        // Port 1 refuses the connection, so the first history load fails.
        System.setProperty(OpenCmsClient.SERVER_SETTING, "http://127.0.0.1:1");

        ViewHistoryActivity screen = open();
        View failed = screen.findViewById(R.id.loading_failed);
        await(failed::isShown);

        System.setProperty(OpenCmsClient.SERVER_SETTING, rule.server.getAddress());
        failed.performClick();
        TextView empty = screen.findViewById(R.id.loading_empty);
        // This member has viewed nothing, so the retried load ends in the empty view showing the
        // no_history text.
        await(empty::isShown);
        assertEquals(screen.getString(R.string.no_history), empty.getText().toString());
    }
}
