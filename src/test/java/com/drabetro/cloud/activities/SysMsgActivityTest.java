/*
 * Exercises the system message list against the stub server: paging by scrolling to the end,
 * refreshing by pulling down, and recovering from failed loads. open() builds the activity and
 * stores its pull-to-refresh view and adapter in fields, so it must run before scrollTo, pullUp or
 * ids. Between steps the tests switch the client's server address through a system property, which
 * makes individual loads fail or succeed.
 */
package com.drabetro.cloud.activities;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.entities.SysMsgListEntity;
import com.drabetro.ctmediacloud.OpenCmsClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.adapter.SysMsgAdapter;
import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class SysMsgActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private SysMsgActivity screen;
    private PullToRefreshRecyclerView refresh;
    private SysMsgAdapter messages;

    private void open() {
        screen = Robolectric.buildActivity(SysMsgActivity.class).setup().get();
        refresh = screen.findViewById(R.id.pullRefresh);
        // getInnerAdapter returns the message adapter beneath the header and footer wrapper, so
        // its counts hold messages only.
        messages = (SysMsgAdapter) refresh.getRefreshableView().getInnerAdapter();
    }

    private void scrollTo(int position) {
        refresh.getRefreshableView().scrollToPosition(position);
        // Idling the main looper runs the scroll callbacks that decide whether the end of the list
        // was reached.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pullUp() {
        // The list scrolls to the top first, so the scroll to the last item is a real move even
        // when the end is already shown, and load-more is triggered.
        scrollTo(0);
        scrollTo(messages.getItemCount() - 1);
    }

    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (SysMsgListEntity.Data message : messages.getList()) {
            ids.add(message.getId());
        }
        return ids;
    }

    @Test
    public void pagesByPullUpAndAPullDownShowsPageOneAgainWithNoMessageTwice() {
        Member member = Member.signIn(rule, "13800000041");
        // The member's own message joins the stub's messages: page one holds 20, and the rest,
        // including this one, make 24 in total.
        String own = member.post("/v2/sysmsg/send", "title", "投稿已采用", "content", "您的投稿已被采用。").getString("id");

        open();
        await(() -> messages.getItemCount() == 20);
        List<String> firstPage = ids();

        pullUp();
        await(() -> messages.getItemCount() > 20);
        // A set size of 24 shows that the two pages hold no id twice.
        assertEquals(24, new HashSet<>(ids()).size());
        assertTrue(ids().contains(own));

        scrollTo(0);
        refresh.doPullRefreshing(true, 0);
        // Waits for the count to leave 24; after the refresh only page one should remain, in the
        // same order as before.
        await(() -> messages.getItemCount() != 24);
        assertEquals(firstPage, ids());

        pullUp();
        // A second pull-up must again reach 24 and not 28, so paging restarted after the refresh.
        // The equal set size and item count at 207–208 rule out repeats.
        await(() -> messages.getItemCount() != 20);
        assertEquals(24, new HashSet<>(ids()).size());
        assertEquals(24, messages.getItemCount());
    }

    @Test
    public void aFailedFirstLoadIsRetriedByATapAndAFailedPullUpKeepsTheList() throws IOException {
        // Port 1 on loopback refuses the connection, so the first load fails and the failure view
        // appears.
        System.setProperty(OpenCmsClient.SERVER_SETTING, "http://127.0.0.1:1");
        open();
        View failed = screen.findViewById(R.id.loading_failed);
        await(failed::isShown);

        System.setProperty(OpenCmsClient.SERVER_SETTING, rule.server.getAddress());
        failed.performClick();
        await(() -> messages.getItemCount() == 20);

        // Child 2 of the refresh layout is the load-more footer.
        View footer = refresh.getChildAt(2);
        // A listening socket on a free port that never replies keeps the page-2 request pending,
        // so the footer can be checked while it is loading.
        try (ServerSocket down = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty(OpenCmsClient.SERVER_SETTING, "http://127.0.0.1:" + down.getLocalPort());
            pullUp();
            assertTrue(footer.isShown());
            // Accepting and closing the connection ends the pending request with a failure.
            down.accept().close();
        }
        await(() -> !footer.isShown());
        // A failed page-2 load hides the footer without the full-screen loading view and keeps the
        // first 20 messages.
        assertFalse(screen.findViewById(R.id.loading_view).isShown());
        assertEquals(20, messages.getItemCount());

        System.setProperty(OpenCmsClient.SERVER_SETTING, rule.server.getAddress());
        pullUp();
        // There is no own message here, so a successful pull-up gives 20 + 3 = 23.
        await(() -> messages.getItemCount() == 23);
    }
}
