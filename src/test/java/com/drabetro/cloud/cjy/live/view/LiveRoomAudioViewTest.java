/*
 * Tests LiveRoomAudioView together with MediaPlayerService, driving both through EventBus events.
 * The view sits in a bare Activity. A play-entry event makes the service start its MediaPlayer,
 * then the test moves the seek bar and posts an audio-over event, checking the play icon, the seek
 * range and the time label at each step. end destroys the service after each test, so it does not
 * carry over to the next one.
 */
package com.drabetro.cloud.cjy.live.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.cjy.playerserivce.EBMediaServiceEntity;
import com.drabetro.cloud.cjy.playerserivce.MediaPlayerService;
import com.drabetro.cloud.entities.EBAudioUIEntity;
import com.drabetro.cloud.listener.AudioPlayerType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomAudioViewTest {

    private ServiceController<MediaPlayerService> service;

    @After
    public void end() {
        // The field stays null if a test fails before building the service.
        if (service != null) service.destroy();
    }

    @Test
    public void playsTheLiveRoomsAudioAndSeeks() {
        // ShadowMediaPlayer needs media info for every data source. Here every source reports a
        // duration of 180000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        LiveRoomAudioView bar = new LiveRoomAudioView(room);
        room.setContentView(bar);
        service = Robolectric.buildService(MediaPlayerService.class).create();

        EventBus.getDefault().post(new EBMediaServiceEntity(AudioPlayerType.SERVICE_PLAY_ENTRY,
                "https://m-api.newsapp.example/v2/audio/live-7201.mp3"));
        // Idling the main looper runs the queued prepare and start work, so the player is playing
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // mediaPlayer is a private field of the service, so it is read through reflection.
        MediaPlayer player = ReflectionHelpers.getField(service.get(), "mediaPlayer");
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.video_pause,
                shadowOf(((ImageView) bar.findViewById(R.id.audioPlayIconView)).getDrawable()).getCreatedFromResId());
        SeekBar seekBar = bar.findViewById(R.id.seekBar);
        // The 180000 ms duration becomes a seek-bar maximum of 180, one step per second.
        assertEquals(180, seekBar.getMax());

        // fromUser is true, as for a drag. Step 65 should seek to 65000 ms (within 500 ms) and
        // show 01″05″, which is 1 minute 5 seconds, with playback continuing.
        bar.onProgressChanged(seekBar, 65, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(65000, player.getCurrentPosition(), 500);
        assertEquals("01″05″", ((TextView) bar.findViewById(R.id.audioTimeView)).getText().toString());
        assertTrue(player.isPlaying());

        // The audio-over event turns the icon back from pause to play.
        EventBus.getDefault().post(new EBAudioUIEntity(AudioPlayerType.SERVICE_AUDIO_OVER, null, 0, 0));
        assertEquals(R.drawable.audio_play_icon,
                shadowOf(((ImageView) bar.findViewById(R.id.audioPlayIconView)).getDrawable()).getCreatedFromResId());
    }
}
