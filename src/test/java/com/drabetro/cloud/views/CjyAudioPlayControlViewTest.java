/*
 * Follows the audio control bar on the first channel of the charity home while
 * FiveAudioPlayService plays. channel() goes from SplashActivity through CjyHomeActivity's charity
 * entrance to CjyGongYiHomeActivity and returns the channel fragment tagged "101". Tapping an
 * audio row on the channel's second page starts the service, which the test builds and feeds each
 * later start intent. The bar is checked against CjyAudioPlayService's static state, and EventBus
 * actions 3 and 4 for channel 101 switch it to the play icon and then hide it.
 */
package com.drabetro.cloud.views;

import static cmsserver.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.activities.Member;
import com.drabetro.cloud.activities.SplashActivity;
import com.drabetro.cloud.base.ActivityUtilsTest;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.CmsCloudApplication;
import com.drabetro.cloud.cjy.home.CjyHomeActivity;
import com.drabetro.cloud.entities.EBAudioVoiceActionEntity;
import com.drabetro.cloud.fragments.FiveNewsContainers;
import com.drabetro.cloud.gongyi.activity.CjyGongYiHomeActivity;
import com.drabetro.cloud.service.CjyAudioPlayService;
import com.drabetro.cloud.service.FiveAudioPlayService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.adapter.PagerAdapter;
import cmsserver.ServerRule;
import de.greenrobot.event.EventBus;
import lib.common.app.audio.AudioQueue;

@RunWith(RobolectricTestRunner.class)
public class CjyAudioPlayControlViewTest {

    @Rule
    public ServerRule rule = new ServerRule(Member.NO_SPLASH_AD);

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<FiveAudioPlayService> service;

    @After
    public void end() {
        // ISGONGYI is a static flag, so it is reset along with the queue and the service to keep
        // it from reaching other tests.
        if (service != null) service.destroy();
        AudioQueue.getInstance().clear();
        CmsCloudApplication.ISGONGYI = false;
    }

    /** The charity home, opened from the classic home's entrance, on its first channel. */
    private FiveNewsContainers channel() {
        // Starting from the classic home with no stored charity menu; await then holds until the
        // home has stored one before the entrance is tapped.
        CmsCloudApplication.ISGONGYI = false;
        AppData.getInstance().setGYSplashMenuEntity(app, null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(app, SplashActivity.class)).setup().get();
        // The splash starts the home only after its own work, so the test waits for that start.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        CjyHomeActivity home = Robolectric.buildActivity(CjyHomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        await(() -> AppData.getInstance().getGYSplashMenuEntity(app) != null);
        home.findViewById(R.id.iv_entrance_gongyi).performClick();
        CjyGongYiHomeActivity gongyi = Robolectric.buildActivity(CjyGongYiHomeActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The tag "101" matches the channel id carried by the bus events below.
        return (FiveNewsContainers) gongyi.getSupportFragmentManager().findFragmentByTag("101");
    }

    private static int icon(View bar) {
        // Robolectric records the resource id a drawable was created from, which identifies the
        // bar's icon.
        return shadowOf(((ImageView) bar.findViewById(R.id.audio_control_state)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void followsTheAudioServicesState() {
        // Every source gets a three-minute duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        FiveNewsContainers channel = channel();
        View bar = channel.getView().findViewById(R.id.audio_play_control);
        // The bar stays hidden until some audio plays.
        assertEquals(View.GONE, bar.getVisibility());

        // The audio of the channel's local page, tapped, plays on the audio service.
        ViewPager pages = channel.getView().findViewById(R.id.news_view_pager);
        pages.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the recorded services makes the next one read the service the tap started.
        shadowOf(app).clearStartedServices();
        ActivityUtilsTest.tapRow(((PagerAdapter) pages.getAdapter()).getCurrentFragment(), "5001");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FiveAudioPlayService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(FiveAudioPlayService.class, started).create().startCommand(0, 1);

        // The bar follows CjyAudioPlayService's static isPlaying, so the test waits for it before
        // checking the bar.
        await(() -> CjyAudioPlayService.isPlaying);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("江城早间新闻", ((TextView) bar.findViewById(R.id.audio_control_title)).getText().toString());
        assertEquals(R.drawable.audio_pause_icon, icon(bar));

        // Another audio tapped plays in its place.
        ActivityUtilsTest.tapRow(((PagerAdapter) pages.getAdapter()).getCurrentFragment(), "5002");
        // The second tap's intent goes to the same service as start id 2, replacing the first
        // audio.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        await(() -> "江城晚间新闻".equals(((TextView) bar.findViewById(R.id.audio_control_title)).getText().toString()));
        await(() -> CjyAudioPlayService.isPlaying);

        EventBus.getDefault().post(new EBAudioVoiceActionEntity(3, 101));
        // After action 3 the bar shows the play icon, while the current audio stays at the second
        // item.
        assertEquals(R.drawable.audio_play_icon, icon(bar));
        assertEquals("5002", CjyAudioPlayService.currentAudio.getContentid());

        EventBus.getDefault().post(new EBAudioVoiceActionEntity(4, 101));
        // Action 4 hides the bar and leaves no current audio.
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(null, CjyAudioPlayService.currentAudio);
    }
}
