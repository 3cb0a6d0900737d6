/*
 * Tests the short-drama player screen against the local test server. It covers resuming an album
 * at its recorded episode, going on when an episode ends, and the episode sheet. It also covers
 * the speed and clear-screen options, collect and like, paged comments, share and report, learning
 * time, and the play record sent on pause. open clears the shared player held by
 * IjkVideoPlayerManager, builds the activity, keeps its controller in a field for later pause
 * calls, and waits for the episode list and a new player. The list has one row per episode, so
 * episode n sits at position n - 1, and endEpisode fires the player's completion callback to move
 * on. Results are checked through the server's endpoints or the rule's stored member state.
 */
package com.drabetro.cloud.activities;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.feedback.FeedBackHomeActivity;
import com.drabetro.cloud.views.vpbottomsheet.PlayletEpisodesDialog;
import com.zt.player.IjkVideoPlayerManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.adapter.CommentListAdapter;
import cn.sharesdk.onekeyshare.OnekeyShare;

import cmsserver.ServerRule;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayletPlayingActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Set by open; pause calls in the tests act on the activity opened last.
     */
    private ActivityController<PlayletPlayingActivity> controller;

    private PlayletPlayingActivity open(String albumId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayletPlayingActivity.class)
                .putExtra("albumid", albumId);
        // A player left by an earlier test would satisfy the wait for this screen's player.
        IjkVideoPlayerManager.getInstance().destroyPlayletHomePlayer();
        controller = Robolectric.buildActivity(PlayletPlayingActivity.class, intent).setup();
        PlayletPlayingActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.rv_playlet_list);
        // The rows come from the album's server answer and the player is fetched through the
        // shared manager by later calls, so both must exist before anything else runs.
        await(() -> list.getAdapter().getItemCount() > 0);
        await(() -> IjkVideoPlayerManager.getInstance().getPlayletHomeVideoPlayer() != null);
        return screen;
    }

    @Test
    public void opensAtTheEpisodeOfTheHistoryAndGoesOnToTheNextWhenItEnds() {
        Member member = Member.signIn(rule, "13800000121");
        // Saves a record of episode 3 at time 42 for album 4001, which opening the album is
        // expected to resume.
        member.post("/v2/playlet/record", "albumid", "4001", "contentid", "4001-3", "number", "3", "recordtime", "42");

        PlayletPlayingActivity screen = open("4001");
        TextView episode = screen.findViewById(R.id.tv_episode_num);
        await(() -> "第3集".equals(episode.getText().toString()));
        // The position is the recordtime 42 sent above, so the record's time is restored as well
        // as its episode.
        assertEquals(42, IjkVideoPlayerManager.getInstance().getCurrentPlayletPosition(true));

        endEpisode(screen);
        await(() -> "第4集".equals(episode.getText().toString()));
        // The next episode starts from 0 rather than keeping the 42 of the record.
        assertEquals(0, IjkVideoPlayerManager.getInstance().getCurrentPlayletPosition(true));
    }

    /**
     * The playing episode ends, and the list goes on to the next. A late answer that rebinds the
     * list (such as its collect state) can stop that scroll where it started under Robolectric; the
     * end is then told again.
     */
    private static void endEpisode(PlayletPlayingActivity screen) {
        TextView episode = screen.findViewById(R.id.tv_episode_num);
        RecyclerView list = screen.findViewById(R.id.rv_playlet_list);
        String playing = episode.getText().toString();
        // Each poll fires completion only while the label is unchanged and the list is idle, so a
        // scroll already under way is not told again. The poll ends once the label has moved on.
        await(() -> {
            if (playing.equals(episode.getText().toString()) && list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                IjkVideoPlayerManager.getInstance().getPlayletHomeVideoPlayer().onCompletion();
            }
            return !playing.equals(episode.getText().toString());
        });
    }

    /** The row of the playing episode. */
    private static View row(PlayletPlayingActivity screen, int episode) {
        RecyclerView list = screen.findViewById(R.id.rv_playlet_list);
        // findViewByPosition returns null for a row that is not laid out, so callers use only rows
        // currently on screen.
        return list.getLayoutManager().findViewByPosition(episode - 1);
    }

    /**
     * Exact 1080 by 1920 specs give the list a real size, so view holders exist for
     * findViewHolderForAdapterPosition; otherwise the view stays at zero size.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void theEpisodeSheetShowsRelatedDramasAndPlaysTheEpisodePicked() {
        PlayletPlayingActivity screen = open("4001");
        // Tapping the title in episode 1's row opens the episode sheet as a fragment.
        row(screen, 1).findViewById(R.id.tv_playlet_title).performClick();
        // Idling the main looper runs the pending fragment work, so the sheet is in the fragment
        // manager before the loop below.
        shadowOf(Looper.getMainLooper()).idle();
        PlayletEpisodesDialog sheet = null;
        // Keeps the last PlayletEpisodesDialog found. If none is present, sheet stays null and the
        // assertion below fails with a NullPointerException.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            sheet = fragment instanceof PlayletEpisodesDialog ? (PlayletEpisodesDialog) fragment : sheet;
        }
        assertTrue(sheet.isDialogShowing());
        RecyclerViewWithHeaderFooter related = sheet.getView().findViewById(R.id.recycler_recommend_dramas);
        assertEquals(1, related.getAdapter().getItemCount());
        assertEquals("江城往事", ((TextView) sheet.getView().findViewById(R.id.tv_title_dialog)).getText().toString());

        RecyclerView episodes = sheet.getView().findViewById(R.id.recycler_all_episodes);
        layout(episodes);
        // Adapter position 5 is the sixth episode, so the label should read episode 6 and the
        // sheet should close.
        episodes.findViewHolderForAdapterPosition(5).itemView.performClick();
        TextView episode = screen.findViewById(R.id.tv_episode_num);
        await(() -> "第6集".equals(episode.getText().toString()));
        assertFalse(sheet.isDialogShowing());
    }

    @Test
    public void theSpeedDialogSetsThePlayersSpeedAndClearScreenHidesTheMenus() {
        PlayletPlayingActivity screen = open("4001");
        screen.findViewById(R.id.tv_speed).performClick();
        Dialog speed = ShadowDialog.getLatestDialog();
        RecyclerView speeds = speed.findViewById(R.id.recycler_speed_vertical);
        layout(speeds);
        // Position 0 of the speed list sets the player to 2.0 and closes the dialog.
        speeds.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(2f, IjkVideoPlayerManager.getInstance().getPlayletHomeVideoPlayer().getSpeed(), 0f);
        assertFalse(speed.isShowing());

        screen.findViewById(R.id.tv_more).performClick();
        // Clear screen is reached through the more dialog; after the looper idles and the list is
        // laid out again, episode 1's menus are GONE.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_clear_screen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(screen.findViewById(R.id.rv_playlet_list));
        assertEquals(View.GONE, row(screen, 1).findViewById(R.id.ll_menus).getVisibility());
    }

    @Test
    public void collectAndLikeCountOnTheServerAndInTheLocalDatabase() {
        Member member = Member.signIn(rule, "13800000122");
        PlayletPlayingActivity screen = open("4001");
        row(screen, 1).findViewById(R.id.ll_collect).performClick();
        // The collect state is checked on the server through collect/check, polled until the
        // request has landed.
        await(() -> member.post("/v2/collect/check", "contentid", "4001").getBooleanValue("is_collected"));

        row(screen, 1).findViewById(R.id.ll_like).performClick();
        // The like count updates on the row at once and the like is stored locally under episode
        // id 4001-1; the album's server digg reaches 1 later, so it is awaited.
        assertEquals("1", ((TextView) row(screen, 1).findViewById(R.id.tv_like_num)).getText().toString());
        assertTrue(AppData.getInstance().isNewItemLike(screen, "4001-1", "400"));
        await(() -> Member.post(rule, "/v2/playlet/detail", "albumid", "4001").getJSONArray("album")
                .getJSONObject(0).getIntValue("digg") == 1);
    }

    @Test
    public void commentsListPageOnPullUpAndTakeALike() {
        Member member = Member.signIn(rule, "13800000123");
        PlayletPlayingActivity screen = open("4001");
        row(screen, 1).findViewById(R.id.ll_comment).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        PullToRefreshRecyclerView refresh = sheet.findViewById(R.id.recyclerComments);
        CommentListAdapter comments = (CommentListAdapter) refresh.getRefreshableView().getInnerAdapter();
        // The first page holds 20 comments while the title already shows the total of 25.
        await(() -> comments.getDataSize() == 20);
        assertEquals("25条评论", ((TextView) sheet.findViewById(R.id.tv_comment_title)).getText().toString());

        RecyclerViewWithHeaderFooter list = refresh.getRefreshableView();
        // Scrolling to the top, idling, then to the last adapter position loads the next page with
        // the five remaining comments.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> comments.getDataSize() == 25);

        list.scrollToPosition(0);
        layout(list);
        // Header rows come before the data, so getHeaderCount is the first comment's position.
        TextView like = list.findViewHolderForAdapterPosition(list.getHeaderCount()).itemView.findViewById(R.id.tv_comment_like);
        like.performClick();
        // The like shows as selected once handled; the row count and the server's digg for the
        // first comment of episode 4001-1 then both read 1.
        await(like::isSelected);
        assertEquals("1", like.getText().toString());
        assertEquals(1, Member.post(rule, "/v2/comment/topic", "contentid", "4001-1").getJSONArray("comments")
                .getJSONObject(0).getIntValue("digg"));
    }

    @Test
    public void anEpisodesCommentsShowAgainAfterSwipingAwayAndBack() {
        PlayletPlayingActivity screen = open("4001");
        RecyclerView list = screen.findViewById(R.id.rv_playlet_list);
        TextView episode = screen.findViewById(R.id.tv_episode_num);
        row(screen, 1).findViewById(R.id.ll_comment).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        PullToRefreshRecyclerView refresh = sheet.findViewById(R.id.recyclerComments);
        CommentListAdapter comments = (CommentListAdapter) refresh.getRefreshableView().getInnerAdapter();
        await(() -> comments.getDataSize() == 20);
        // The sheet is closed before swiping so the list scrolls freely.
        sheet.findViewById(R.id.iv_close_comment).performClick();

        // Swipes to episode 2 and back to 1, then reopens comments; the last wait reads the
        // adapter taken from the first sheet and expects 20 rows in it again.
        list.smoothScrollToPosition(1);
        await(() -> "第2集".equals(episode.getText().toString()));
        list.smoothScrollToPosition(0);
        await(() -> "第1集".equals(episode.getText().toString()));
        row(screen, 1).findViewById(R.id.ll_comment).performClick();
        await(() -> comments.getDataSize() == 20);
    }

    @Test
    public void theShareSheetSharesTheEpisodeThroughTheShareService() {
        PlayletPlayingActivity screen = open("4001");
        screen.findViewById(R.id.tv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat_share).performClick();
        // The last share shown belongs to this tap; its title joins album name and episode, and
        // its url is built from the album id.
        List<OnekeyShare> shown = OnekeyShare.getShown();
        OnekeyShare share = shown.get(shown.size() - 1);
        assertEquals("Wechat", share.getPlatform());
        assertEquals("江城往事 第1集", share.getTitle());
        assertEquals("https://m-api.newsapp.example/v2/page/4001", share.getUrl());
    }

    @Test
    public void theShareSheetsReportSendsAFeedbackAboutTheEpisode() throws Exception {
        Member member = Member.signIn(rule, "13800000043");
        PlayletPlayingActivity screen = open("4001");
        screen.findViewById(R.id.tv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_report).performClick();
        // The report starts the feedback screen; the started intent is taken from the shadow and
        // built into a live activity so its form can be filled.
        FeedBackHomeActivity form = Robolectric.buildActivity(FeedBackHomeActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("反馈对象：江城往事 第1集", ((TextView) form.findViewById(R.id.feedback_about)).getText().toString());

        ((EditText) form.findViewById(R.id.feedback_content)).setText("第1集画面卡顿");
        form.findViewById(R.id.title_right).performClick();
        // Submitting finishes the form, after which the feedback is read from the member's stored
        // state.
        await(form::isFinishing);
        JSONArray kept = new JSONArray();
        rule.editMember(member.id, state -> kept.addAll(state.getJSONArray("feedbacks")));
        assertEquals("第1集画面卡顿", kept.getJSONObject(0).getString("content"));
        assertEquals("4001-1", kept.getJSONObject(0).getString("contentid"));
    }

    @Test
    public void episodesWithATaskSendTheirLearningTimeFromTheFirstAndAtEachChange() {
        Member member = Member.signIn(rule, "13800000125");
        PlayletPlayingActivity screen = open("4002");
        // Album 4002 is used for its task. Ten seconds of looper time pass before the episode
        // ends, so some learning time has built up when the first report is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        endEpisode(screen);
        TextView episode = screen.findViewById(R.id.tv_episode_num);
        await(() -> "第2集".equals(episode.getText().toString()));
        await(() -> member.post("/v2/member/integral").getLongValue("learning_time") > 0);
        long first = member.post("/v2/member/integral").getLongValue("learning_time");

        // Another ten seconds and then a pause must raise the total, so time is also sent when the
        // page is left, not only when the episode changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        controller.pause();
        await(() -> member.post("/v2/member/integral").getLongValue("learning_time") > first);
    }

    @Test
    public void leavingThePageSendsThePlayRecordToTheServer() {
        Member member = Member.signIn(rule, "13800000124");
        PlayletPlayingActivity screen = open("4001");
        endEpisode(screen);
        TextView episode = screen.findViewById(R.id.tv_episode_num);
        await(() -> "第2集".equals(episode.getText().toString()));
        // Seeks episode 2 to 30 before pausing; the server's record must then hold number 2 and
        // recordtime 30.
        IjkVideoPlayerManager.getInstance().seekPlayletTo(30, true);
        controller.pause();
        await(() -> Member.post(rule, "/v2/playlet/detail", "albumid", "4001", "memberid", member.id)
                .getIntValue("number") == 2);
        assertEquals(30, Member.post(rule, "/v2/playlet/detail", "albumid", "4001", "memberid", member.id)
                .getIntValue("recordtime"));
    }
}
