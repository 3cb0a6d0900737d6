/*
 * Tests the live shopping room against the rule's server, whose content is extended with four
 * extra lives cloned from 9001. openLoaded opens a room by content id and waits until its
 * LoadingView reports success. The video, header, tabs and state views are read only after that.
 * Other tests press keys, like and share, and pause a room to check that the time watched is sent
 * as learning time.
 */
package com.drabetro.cloud.cjy.live;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calnolor.cj_yun.R;
import com.drabetro.cloud.activities.Member;
import com.drabetro.cloud.cjy.live.view.LiveVideoView;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class LiveShoppingActivityTest {

    /**
     * Besides the live 9001: 9002 a trailer starting in an hour, 9003 an expired one, 9004 one
     * starting in an hour without a trailer, 9005 one with a tab of a type the screen does not show.
     */
    @Rule
    public ServerRule rule = new ServerRule(content -> {
        // Each added live starts as a clone of 9001 and changes only the fields it needs.
        JSONObject live = content.getJSONArray("lives").getJSONObject(0);
        JSONObject trailer = (JSONObject) live.clone();
        trailer.put("contentid", "9002");
        trailer.put("status", 1);
        // start_time is in seconds and set one hour ahead, so just under 3600 s remain when the
        // trailer screen opens.
        trailer.put("start_time", System.currentTimeMillis() / 1000 + 3600);
        JSONObject expired = (JSONObject) live.clone();
        expired.put("contentid", "9003");
        expired.put("status", 5);
        // Cloned from the trailer after its edits, so 9004 keeps status 1 and the future start
        // time but loses trailer_info.
        JSONObject cover = (JSONObject) trailer.clone();
        cover.put("contentid", "9004");
        cover.remove("trailer_info");
        content.getJSONArray("lives").add(trailer);
        content.getJSONArray("lives").add(expired);
        content.getJSONArray("lives").add(cover);
        JSONObject unknownTab = (JSONObject) live.clone();
        unknownTab.put("contentid", "9005");
        // The bar list is cloned so that inserting the Notice tab at index 1 leaves 9001's own
        // tabs alone; in 9005, each bar after it shifts up one index.
        JSONArray tabs = (JSONArray) live.getJSONArray("navigation_bars").clone();
        tabs.add(1, new JSONObject().fluentPut("type", "notice").fluentPut("title", "Notice"));
        unknownTab.put("navigation_bars", tabs);
        content.getJSONArray("lives").add(unknownTab);
    });

    private static LiveShoppingActivity openLoaded(String contentId) {
        LiveShoppingActivity room = LiveRooms.open(LiveShoppingActivity.class, LiveRooms.item(contentId), null);
        // Loading is asynchronous, so views are read only after the LoadingView reports success.
        await(() -> room.<LoadingView>findViewById(R.id.loadingView).isLoadSuccess());
        return room;
    }

    private static String text(LiveShoppingActivity room, int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    @Test
    public void showsItsStateHeaderTabsAndVideo() {
        LiveShoppingActivity live = openLoaded(LiveRooms.LIVE);
        LiveVideoView video = live.findViewById(R.id.videoView);
        assertEquals("https://m-api.newsapp.example/v2/video/seat1.m3u8", video.getUrl());
        // The live plays its stream at once, and its read count is shown in the abbreviated form
        // 1.2k.
        assertTrue(video.isPlaying());
        assertEquals("直播中", text(live, R.id.statusView));
        assertEquals("Tea host", text(live, R.id.nameView));
        assertEquals("1.2k", text(live, R.id.readNumView));
        assertEquals("20", text(live, R.id.zanNumView));
        assertEquals(3, ((ViewPager) live.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals("Chat", ((ViewPager) live.findViewById(R.id.viewpager)).getAdapter().getPageTitle(1));

        LiveShoppingActivity trailer = openLoaded("9002");
        LiveVideoView trailerVideo = trailer.findViewById(R.id.videoView);
        assertEquals("预告", text(trailer, R.id.statusView));
        assertEquals("https://m-api.newsapp.example/v2/video/trailer.mp4", trailerVideo.getUrl());
        assertEquals(View.VISIBLE, trailerVideo.getCountdownView().getVisibility());
        // A little under 3600 s remain, so the countdown text starts with 0 00:59 and the seconds
        // vary.
        assertTrue(trailerVideo.getCountdownView().getText().toString().startsWith("0 00:59:"));

        LiveVideoView ended = openLoaded("9003").findViewById(R.id.videoView);
        // Both the ended live and the trailer-less 9004 show the title from LiveRooms.item in
        // their state view.
        assertTrue(ended.isExpired());
        assertEquals("Spring tea live", ended.getStateView().getText().toString());

        LiveVideoView cover = openLoaded("9004").findViewById(R.id.videoView);
        assertEquals(View.GONE, cover.getCountdownView().getVisibility());
        assertEquals("Spring tea live", cover.getStateView().getText().toString());
    }

    @Test
    public void aTabOfAnUnknownTypeLeavesTheOtherTitlesOnTheirPages() {
        ViewPager pager = openLoaded("9005").findViewById(R.id.viewpager);
        // 9005 has four bars in its data, but only three pages are made, and Chat keeps its title
        // at page 1 although Notice sits before it.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Chat", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void leavesTheVolumeKeysToTheSystemAndClosesOnBack() {
        LiveShoppingActivity live = openLoaded(LiveRooms.LIVE);
        // false leaves the volume keys to the system, while true for back means the room handled
        // it and is finishing.
        assertFalse(live.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(live.isFinishing());
    }

    @Test
    public void likesAndSharesCountOnTheStandIn() {
        Member.signIn(rule, "13800000021");
        LiveShoppingActivity live = openLoaded(LiveRooms.LIVE);
        live.findViewById(R.id.zanNumView).performClick();
        // The like count goes from 20 to 21 on screen, and the server's like_count is checked to
        // match.
        await(() -> "21".equals(text(live, R.id.zanNumView)));
        live.findViewById(R.id.shareBtn).performClick();
        // The share click is recorded at the server, which is awaited until share_count reaches 6.
        await(() -> Member.post(rule, "/v2/live/detail", "contentid", LiveRooms.LIVE).getIntValue("share_count") == 6);
        assertEquals(21, Member.post(rule, "/v2/live/detail", "contentid", LiveRooms.LIVE).getIntValue("like_count"));
    }

    @Test
    public void theRoomSendsTheTimeWatchedAsLearningWhenLeft() {
        Member member = Member.signIn(rule, "13800000022");
        NewItem item = LiveRooms.item(LiveRooms.LIVE);
        // A task id is set on the item before the room is opened with it.
        item.setTask_id(7);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveShoppingActivity.class).putExtra("newItem", item);
        // The controller is kept so that the test can drive the pause itself.
        ActivityController<LiveShoppingActivity> room = Robolectric.buildActivity(LiveShoppingActivity.class, intent).setup();
        await(() -> room.get().<LoadingView>findViewById(R.id.loadingView).isLoadSuccess());
        // Advancing the main looper's clock by ten seconds passes watching time without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Leaving is simulated by pause alone; the test then expects the learning time at the
        // server.
        room.pause();

        await(() -> member.post("/v2/member/integral").getLongValue("learning_time") > 0);
        // After ten idled seconds, the member's learning_time is expected to be exactly 11000.
        assertEquals(11000L, member.post("/v2/member/integral").getLongValue("learning_time"));
    }
}
