/*
 * Exercises the full-screen video feed: a menu feed that starts at a given content id and loads
 * more on pull-up, a category feed that puts the opened item first, and following a video's
 * publisher. open fixes the activity class and a siteid extra on each intent built by a test. ids
 * reads the adapter's content ids in feed order. pullUp fakes a finger drag so the refresh layout
 * asks for the next page.
 */
package com.drabetro.cloud.activities;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.entities.NewItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zt.player.IjkVideoPlayerManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import cmsserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class HorizontalTikTokVideoActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private static HorizontalTikTokVideoActivity open(Intent intent) {
        // Sets the target class and a fixed siteid extra on the caller's intent, which carries
        // only the test's own extras.
        intent.setClass(RuntimeEnvironment.getApplication(), HorizontalTikTokVideoActivity.class).putExtra("siteid", "10008");
        return Robolectric.buildActivity(HorizontalTikTokVideoActivity.class, intent).setup().get();
    }

    private static List<String> ids(RecyclerView list) {
        // Reads content ids from the adapter's items rather than from the rows on screen, so the
        // result is the whole feed in order.
        return ((app.adapter.TiktokVideoAdapter) list.getAdapter()).getItems().stream().map(NewItem::getContentid)
                .collect(Collectors.toList());
    }

    private static void pullUp(View view) {
        // All four events share one down time, as MotionEvent needs for one gesture; each later
        // event is 10 ms after the one before.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        // The finger moves from y 400 to y 100, an upward drag of 300 pixels meant to trigger
        // loading the next page.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void listsAMenusVideosPlaysTheFirstAndPagesOnPullUp() {
        HorizontalTikTokVideoActivity screen = open(new Intent().putExtra("menuId", 3).putExtra("contentId", "6003"));
        RecyclerView list = screen.findViewById(R.id.rv_video_list);
        // The first page holds ten videos and begins with the requested content 6003.
        await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("6003", ids(list).get(0));
        // The first video plays through the shared player manager, whose secondary player carries
        // the video URL.
        await(() -> IjkVideoPlayerManager.getInstance().getPlayletSecondaryVideoPlayer() != null);
        assertEquals("https://m-api.newsapp.example/v2/video/splash.mp4",
                IjkVideoPlayerManager.getInstance().getPlayletSecondaryVideoPlayer().getUrl());

        list.scrollToPosition(9);
        // Runs the posted scroll work so the list sits at its last item before the drag.
        shadowOf(Looper.getMainLooper()).idle();
        pullUp(screen.findViewById(R.id.refresh_view));
        // The pull-up appends two videos, taking the count from 10 to 12.
        await(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void aCategoryFeedStartsWithTheItemOpenedThenItsCategory() {
        NewItem opened = new NewItem();
        opened.setContentid("6001");
        opened.setAppid(4);
        HorizontalTikTokVideoActivity screen = open(new Intent().putExtra("category_video", true)
                .putExtra("newItem", opened).putExtra("category", "city"));
        RecyclerView list = screen.findViewById(R.id.rv_video_list);
        await(() -> list.getAdapter().getItemCount() == 6);
        // The opened item comes first, followed by the category's videos as the server lists them.
        assertEquals(List.of("6001", "6003", "6005", "6007", "6009", "6011"), ids(list));
    }

    @Test
    public void followsTheVideosPublisher() throws Exception {
        Member member = Member.signIn(rule, "13800000125");
        HorizontalTikTokVideoActivity screen = open(new Intent().putExtra("menuId", 3).putExtra("contentId", "6002"));
        RecyclerView list = screen.findViewById(R.id.rv_video_list);
        // Waits for the data and for a laid-out row, because findViewByPosition(0) returns null
        // until the first item view exists.
        await(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        View status = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_status);
        status.performClick();
        await(status::isSelected);
        // editMember is used here only to read the server state: the member's subscriptions now
        // hold publisher 502.
        rule.editMember(member.id, state -> assertEquals("[\"502\"]", state.getJSONArray("subscriptions").toJSONString()));
    }
}
