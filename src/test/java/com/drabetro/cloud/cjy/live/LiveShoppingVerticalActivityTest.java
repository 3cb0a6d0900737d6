/*
 * Robolectric tests that open the vertical live-shopping room against the ServerRule stub server
 * and check what it shows. openLoaded starts the room for the LIVE item through LiveRooms and
 * returns only once its LoadingView reports success, so both tests begin from a loaded room. The
 * first test checks the stream URL, host name, viewer count and shopping button, then picks
 * another seat from the seats dialog. The second signs a member in, runs the room's websocket
 * service by hand from the intent the room started, and checks that pushed messages become barrage
 * rows.
 */
package com.drabetro.cloud.cjy.live;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.activities.Member;
import com.drabetro.cloud.cjy.live.chat.LiveWebSocketService;
import com.drabetro.cloud.cjy.live.view.BarrageView;
import com.drabetro.cloud.cjy.live.view.LiveSeatsView;
import com.drabetro.cloud.views.LoadingView;
import com.zt.player.BaseIjkVideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class LiveShoppingVerticalActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private static LiveShoppingVerticalActivity openLoaded() {
        LiveShoppingVerticalActivity room = LiveRooms.open(LiveShoppingVerticalActivity.class, LiveRooms.item(LiveRooms.LIVE), null);
        // Blocks until isLoadSuccess is true, so the assertions that follow read the loaded room
        // and not its state while the request is still running.
        await(() -> room.<LoadingView>findViewById(R.id.loadingView).isLoadSuccess());
        return room;
    }

    @Test
    public void showsTheRoomFullScreenAndSwapsItsSeat() {
        LiveShoppingVerticalActivity room = openLoaded();
        BaseIjkVideoView video = room.findViewById(R.id.videoView);
        assertEquals("https://m-api.newsapp.example/v2/video/seat1.m3u8", video.getUrl());
        assertEquals("Tea host", ((TextView) room.findViewById(R.id.anchor_nickname)).getText().toString());
        assertEquals("观看 1.2k", ((TextView) room.findViewById(R.id.viewersView)).getText().toString());
        assertEquals(View.VISIBLE, room.findViewById(R.id.shoppingBtn).getVisibility());

        // Clicking moreSeatsLayout opens the seats dialog, and child 1 of its LiveSeatsView is the
        // second seat. Its stream, seat2.m3u8, must replace seat1.m3u8 on the same video view and
        // keep playing.
        room.findViewById(R.id.moreSeatsLayout).performClick();
        Dialog seats = ShadowDialog.getLatestDialog();
        ((LiveSeatsView) seats.findViewById(R.id.moreSeatsLayout)).getChildAt(1).performClick();
        assertEquals("https://m-api.newsapp.example/v2/video/seat2.m3u8", video.getUrl());
        assertEquals(true, video.isPlaying());
    }

    @Test
    public void aNoticeOrCommentPushedOverTheWebsocketShowsInTheRoom() {
        Member member = Member.signIn(rule, "13800000022");
        LiveShoppingVerticalActivity room = openLoaded();
        // Robolectric records a started service without running it, so the service is built from
        // the recorded intent and driven through create and onStartCommand here.
        Intent started = shadowOf(room).getNextStartedService();
        ServiceController<LiveWebSocketService> service = Robolectric.buildService(LiveWebSocketService.class, started)
                .create().startCommand(0, 1);
        // Waits until the stub server counts one websocket client for the room, so the two posts
        // below are not sent before the connection exists.
        await(() -> rule.server.getLiveClients(LiveRooms.LIVE) == 1);
        // The BarrageView's first child is the RecyclerView that holds one row per pushed message.
        RecyclerView barrages = (RecyclerView) room.<BarrageView>findViewById(R.id.barrageView).getChildAt(0);

        // The notice goes through the rule without a member, while the comment is posted as the
        // signed-in member. This is why the second row shows the masked phone 138****0022 before
        // the comment text.
        Member.post(rule, "/v2/live/notice/send", "contentid", LiveRooms.LIVE, "notice", "enter",
                "name", "Viewer 7", "message", "Viewer 7 came in");
        member.post("/v2/live/comment/add", "contentid", LiveRooms.LIVE, "content", "Is the tea fresh?");
        await(() -> barrages.getAdapter().getItemCount() == 2);
        // Measuring and laying out makes the RecyclerView create child views for its two items, so
        // getChildAt can return the rows.
        barrages.measure(0, 0);
        barrages.layout(0, 0, 800, 800);
        assertEquals("Viewer 7   came in", ((TextView) barrages.getChildAt(0).findViewById(R.id.barrageView)).getText().toString());
        assertEquals("138****0022 : Is the tea fresh?",
                ((TextView) barrages.getChildAt(1).findViewById(R.id.barrageView)).getText().toString());
        // Destroys the service so its connection does not outlive the test.
        service.destroy();
    }
}
