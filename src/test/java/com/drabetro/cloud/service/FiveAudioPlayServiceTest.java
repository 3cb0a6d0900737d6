/*
 * Runs FiveAudioPlayService under Robolectric's ServiceController and ShadowMediaPlayer, and
 * drives it through the buttons of its notification (id 10003). Clicking a notification button
 * makes the application record a started-service intent, and click() hands that intent to
 * startCommand. The service's static mediaPlayer and audioVisiEntity and the AudioQueue singleton
 * outlive one test, so end() destroys the service and clears the queue afterwards. The tests check
 * play, pause, seeking forward, moving to the next item, the listening time sent to the member's
 * state, and replay after a track ends.
 */
package com.drabetro.cloud.service;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.activities.Member;
import com.drabetro.cloud.entities.NewItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;

import cmsserver.ServerRule;
import lib.common.app.audio.AudioQueue;

@RunWith(RobolectricTestRunner.class)
public class FiveAudioPlayServiceTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until a test builds the service, which is why end() checks it.
     */
    private ServiceController<FiveAudioPlayService> controller;

    /** Every audio is three minutes long and ready at once. */
    @Before
    public void audio() {
        // Each source gets a 180000 ms (three-minute) duration and a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
    }

    @After
    public void end() {
        // The service is destroyed before the queue is cleared, and the queue singleton is cleared
        // even when no service was built.
        if (controller != null) controller.destroy();
        AudioQueue.getInstance().clear();
    }

    static NewItem item(String id, String title) {
        NewItem item = new NewItem();
        item.setContentid(id);
        item.setTitle(title);
        // The audio address is derived from the content id, so each item has a distinct source.
        item.setAudio("https://m-api.newsapp.example/v2/audio/" + id + ".mp3");
        return item;
    }

    private Notification notification() {
        // Returns null until the service has posted its notification, which the tests await.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10003);
    }

    /** The notification's small view as the status bar shows it. */
    private View notificationView() {
        // Inflating the RemoteViews yields real views, so a button's performClick fires its
        // pending intent.
        return notification().contentView.apply(app, new FrameLayout(app));
    }

    /** Clicks a button of the notification, and the service gets the intent it starts. */
    private void click(int id) {
        notificationView().findViewById(id).performClick();
        // Robolectric records started services instead of running them, so the intent has to be
        // delivered by hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FiveAudioPlayService.class.getName(), started.getComponent().getClassName());
        controller.withIntent(started).startCommand(0, 2);
        // Drains the main looper so work the command posted runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the stand-in keeps for the member. */
    private JSONObject kept(Member member) {
        // A one-element array carries the state out of the editMember lambda; the IOException is
        // rethrown unchecked so kept can be called inside await lambdas.
        JSONObject[] state = new JSONObject[1];
        try {
            rule.editMember(member.id, s -> state[0] = s);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return state[0];
    }

    @Test
    public void playsPausesMovesToTheNextWithItsNotificationControlsAndSendsTheListeningTime() {
        Member member = Member.signIn(rule, "13800000151");
        NewItem first = item("7001", "Morning news");
        AudioQueue.getInstance().setCurrentItem(first);
        controller = Robolectric.buildService(FiveAudioPlayService.class,
                new Intent(app, FiveAudioPlayService.class).putExtra("newItem", first)).create().startCommand(0, 1);
        FiveAudioPlayService service = controller.get();

        await(() -> notification() != null);
        assertTrue(FiveAudioPlayService.mediaPlayer.isPlaying());
        // playState 1 accompanies playing and 2 accompanies paused in these assertions.
        assertEquals(1, service.playState);
        assertEquals("Morning news", ((TextView) notificationView().findViewById(R.id.tv_audio_title)).getText().toString());

        // Five seconds of listening, then pause from the notification: they go to the listening task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        click(R.id.iv_play_or_pause);
        assertFalse(FiveAudioPlayService.mediaPlayer.isPlaying());
        assertEquals(2, service.playState);
        // Five seconds of playback count as 5000 ms of listening, and the pause is expected to add
        // one "radio" credit.
        await(() -> kept(member).getLongValue("listening_time") == 5000L);
        assertEquals(1, kept(member).getJSONObject("credit_times").getIntValue("radio"));

        // Forward 15 s from the notification resumes the audio there.
        click(R.id.rela_forward);
        assertTrue(FiveAudioPlayService.mediaPlayer.isPlaying());
        // 5 s played plus a 15 s jump gives about 20000 ms, within 500 ms.
        assertEquals(20000, FiveAudioPlayService.mediaPlayer.getCurrentPosition(), 500);

        // The next item of the queue.
        AudioQueue.getInstance().setCurrentItem(item("7002", "Evening news"));
        // The play-next action is sent as a plain intent; the service is expected to take the
        // queue's current item and restart from position 0.
        controller.withIntent(new Intent(app, FiveAudioPlayService.class).setAction("MUSIC_ACTICON_PLAY_NEXT")).startCommand(0, 3);
        await(() -> "Evening news".equals(((TextView) notificationView().findViewById(R.id.tv_audio_title)).getText().toString()));
        assertTrue(FiveAudioPlayService.mediaPlayer.isPlaying());
        assertEquals(0, FiveAudioPlayService.mediaPlayer.getCurrentPosition(), 500);
        assertEquals("7002", FiveAudioPlayService.audioVisiEntity.newItem.getContentid());
    }

    @Test
    public void aTrackPlayedToItsEndPlaysAgainOnOneTapOfPlay() {
        NewItem item = item("7003", "Noon news");
        AudioQueue.getInstance().setCurrentItem(item);
        controller = Robolectric.buildService(FiveAudioPlayService.class,
                new Intent(app, FiveAudioPlayService.class).putExtra("newItem", item)).create().startCommand(0, 1);
        await(() -> notification() != null);

        // Four minutes outlast the three-minute track, so playback has run to its end before play
        // is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertFalse(FiveAudioPlayService.mediaPlayer.isPlaying());
        click(R.id.iv_play_or_pause);
        assertTrue(FiveAudioPlayService.mediaPlayer.isPlaying());
    }
}
