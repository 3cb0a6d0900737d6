/*
 * Runs background audio playback for news items as a started foreground service, with one
 * MediaPlayer held in static fields so other screens can read the player, current item and flags.
 * Commands arrive two ways: as start intents carrying an action string, handled in
 * handleIntentAction, and as EventBus events routed to onAudioPlayAction and the
 * onAudioPlayStatusChanged overloads. play() moves through the playState values 0, 1 and 2. With
 * needsPrepare set, it prepares the current AudioQueue item asynchronously, and onPrepared then
 * starts it. A one-second main-thread timer counts seconds listened and reports them in batches,
 * and a custom notification with cover art shows play/pause state and backward/forward controls.
 */
package com.drabetro.cloud.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Keep;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.cjy.task.entity.MediaTaskEntity;
import com.drabetro.cloud.entities.CjyAudioStatusEntity;
import com.drabetro.cloud.entities.EBAudioVoiceActionEntity;
import com.drabetro.cloud.entities.EBAudioVoiceVisiEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.common.AudioPlayStateEntity;
import com.drabetro.common.EBVideoPlayStatusEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.calnolor.cj_yun.R;
import com.zt.player.NetworkChangeHelper;

import lib.common.app.audio.AudioQueue;
import app.client.core.player.PlayingIndicator;
import app.upload.BehaviorTracker;
import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the MediaPlayer callbacks itself, so the single player created in initPlayer reports
 * preparation, completion, errors and buffering straight back to this instance.
 */
public class FiveAudioPlayService extends CjyAudioPlayService implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {
    /**
     * Static and shared across instances; initPlayer releases any earlier player before replacing
     * it, so at most one player created here stays live.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set from the "newItem" extra of each start intent; playback itself reads the item from
     * AudioQueue, not from this field.
     */
    public static NewItem currentNewItem;
    /**
     * Set true once prepareSource has handed a source to the player; cleared on release and in
     * onDestroy.
     */
    public static boolean audioLoaded;
    /**
     * Last visibility event posted by prepareSource, kept so it can be read after it was sent;
     * null after onDestroy.
     */
    public static EBAudioVoiceVisiEntity audioVisiEntity;
    /**
     * When true, the next play() in state 0 or 1 resets and prepares the source instead of only
     * calling start.
     */
    private boolean needsPrepare;
    /**
     * True only between onPrepared and the next completion or error; the toggle and pause event
     * actions do nothing while it is false.
     */
    private boolean ready = false;
    /**
     * Seconds counted by the listen timer since the last report; reportListenDuration resets it to
     * 0.
     */
    private int listenTime;
    private NotificationManager notificationManager;
    private Notification notification;
    private int notificationId;
    private RemoteViews bigViews, smallViews;
    private int roundRadius;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * 0 means not started for the current source, 1 playing, 2 paused or finished, judged by where
     * startPlayback, pausePlayback and onCompletion set it.
     */
    public int playState = 0;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily once and reused, so removeCallbacks in stopListenTimer always targets the
     * same Runnable.
     */
    private Runnable listenRunnable;
    private String channelId;
    private NetworkChangeHelper networkHelper;
    /**
     * Points at the live service for outside callers; action 4 sets it to null before the service
     * stops.
     */
    public static FiveAudioPlayService instance;
    public static boolean visible;
    /**
     * Static flag for other code: true after start or an action-1 request, false after pause,
     * release or action 4.
     */
    public static boolean playing;

    /**
     * Called once from onCreate. It subscribes to EventBus and builds a fresh player with every
     * listener pointing back at this service.
     */
    private void initPlayer() {
        needsPrepare = true;
        // This EventBus variant takes the handler method name and event class. All three status
        // classes go to overloads of onAudioPlayStatusChanged, and Java overload resolution picks
        // the matching one.
        EventBus.getDefault().register(this, "onAudioPlayAction", EBAudioVoiceActionEntity.class);
        EventBus.getDefault().register(this, "onAudioPlayStatusChanged", EBVideoPlayStatusEntity.class);
        EventBus.getDefault().register(this, "onAudioPlayStatusChanged", CjyAudioStatusEntity.class);
        EventBus.getDefault().register(this, "onAudioPlayStatusChanged", AudioPlayStateEntity.class);
        // A player left in the static field by an earlier instance is released first so its native
        // resources are not kept.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Corner radius for the cover bitmaps that both notification builders load through Glide.
        roundRadius = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_8DP);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; the service is driven only by start intents and EventBus events.
        return null;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.d("FiveAudioPlayService", "onBufferingUpdate: " + percent);
    }

    /**
     * Playback ended naturally. Sets state 2 so a later play() calls start again on the same
     * prepared source, and flushes the seconds counted for this item.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        ready = false;
        stopListenTimer();
        reportListenDuration();
        playState = 2;
        updatePlayIcon();
        // State 3 with type 101 tells subscribers the audio item finished.
        EventBus.getDefault().post(new AudioPlayStateEntity(3, 101));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initPlayer so outside code can reach the instance as soon as it exists.
        instance = this;
        initPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkHelper != null) networkHelper.onDestroy();
        // Counted seconds are flushed only when instance is still set, since action 4 has already
        // done the flush and cleared it.
        if (instance != null) {
            stopListenTimer();
            reportListenDuration();
        }
        EventBus.getDefault().unregister(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        currentNewItem = null;
        ready = false;
        audioLoaded = false;
        audioVisiEntity = null;
    }

    /**
     * Only the two listed error codes are handled here. For them, release requests go out for both
     * type 101 and type 102.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d("FiveAudioPlayService onError", "what: " + what);
        ready = false;
        if (what == -1004 || what == -110) {
            EventBus.getDefault().post(new EBAudioVoiceActionEntity(4, 101));
            EventBus.getDefault().post(new EBAudioVoiceActionEntity(4, 102));
            // Returning true marks the error handled, so MediaPlayer does not also call
            // onCompletion; returning false lets onCompletion run.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reached only after prepareAsync in prepareSource; playback starts at once, so every prepare
     * leads straight into playing.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        ready = true;
        EventBus.getDefault().post(new AudioPlayStateEntity(4, 101));
        startPlayback();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Actions run before the extra is read, so a reset intent has already switched items
        // through startNewItem by the time the check below sees it.
        handleIntentAction(intent);
        if (intent != null) {
            currentNewItem = (NewItem) intent.getSerializableExtra("newItem");
            // Skipped for the reset action so the new item is not prepared a second time by
            // play().
            if (currentNewItem != null && !"MUSIC_ACTICON_RESET_START_PLAY".equals(intent.getAction())) play();
        }
        // The network listener is created once for the life of the service and torn down in
        // onDestroy.
        if (networkHelper == null)
        networkHelper = new NetworkChangeHelper(this, new NetworkChangeHelper.Callback() {
            @Override
            public void onNetworkChange(int networkState) {
                Log.d("FiveAudioPlayService", "onNetworkChange: networkState = " + networkState);
                // When the helper reports state 1, the same pair of release requests as in onError
                // is posted, for type 101 and type 102.
                if (networkState == 1) {
                    EventBus.getDefault().post(new EBAudioVoiceActionEntity(4, 101));
                    EventBus.getDefault().post(new EBAudioVoiceActionEntity(4, 102));
                }
            }
        });
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Forces a fresh prepare of whatever AudioQueue currently holds. This method does not move the
     * queue, so any change of item must happen before it is called.
     */
    public void playNext() {
        needsPrepare = true;
        playState = 0;
        play();
    }

    /**
     * Acts only in state 1, so a second pause or a pause before preparation changes nothing and
     * posts no event.
     */
    public void pausePlayback() {
        if (playState == 1 && mediaPlayer != null) {
            mediaPlayer.pause();
            playState = 2;
            EventBus.getDefault().post(new AudioPlayStateEntity(2, 101));
            if (notification != null && notificationManager != null) {
                updatePlayIcon();
            }
            stopListenTimer();
            reportListenDuration();
            if (PlayingIndicator.getInstance().isActive()) {
                PlayingIndicator.getInstance().setPlaying(false);
            }
        }
    }

    /**
     * Same steps as playNext: reset state and re-prepare the queue's current item.
     */
    public void playPrevious() {
        needsPrepare = true;
        playState = 0;
        play();
    }

    /**
     * 重置播放内容并开始播放
     */
    public void startNewItem(NewItem newItem) {
        // Reports the seconds counted before changing the queue item, because reportListenDuration
        // reads the current AudioQueue item and would otherwise credit the new one.
        needsPrepare = true;
        playState = 0;
        stopListenTimer();
        reportListenDuration();
        AudioQueue.getInstance().setCurrentItem(newItem);
        play();
    }

    /**
     * Targets are in milliseconds. With duration 300000 and seekTo 320000 the target clamps to
     * 300000, and -5000 clamps to 0.
     */
    private void seekPlay(int seekTo) {
        int currentPosition = mediaPlayer.getCurrentPosition();
        int totalDuration = mediaPlayer.getDuration();
        Log.d("handleSeekPlay", "currentPosition = " + currentPosition + ", totalDuration = " + totalDuration);
        // A duration of 0 or less means nothing seekable is loaded, so the request is dropped.
        if (totalDuration <= 0) return;
        seekTo = seekTo < 0 ? 0 : seekTo;
        seekTo = seekTo > totalDuration ? totalDuration : seekTo;
        // play() runs first so a paused item resumes; the seek then applies to the running
        // playback.
        play();
        mediaPlayer.seekTo(seekTo);
    }

    /**
     * Only cancels the pending tick; listenTime keeps its value until reportListenDuration
     * consumes it.
     */
    private void stopListenTimer() {
        if (listenRunnable != null) mainHandler.removeCallbacks(listenRunnable);
    }

    private void startListenTimer() {
        if (listenRunnable == null) {
            listenRunnable = new Runnable() {
                @Override
                public void run() {
                    listenTime++;
                    Log.d("increaseRunnable", "listenTime: " + listenTime);
                    // Reports at exactly 60, and the report resets the count to 0. So
                    // uninterrupted listening produces one report per 60 seconds, and the tail is
                    // flushed on pause, completion or switch.
                    if (listenTime == 60) {
                        reportListenDuration();
                    }
                    // Each tick schedules the next one a second later, which keeps the count
                    // running while playback continues.
                    if (!mainHandler.hasCallbacks(listenRunnable)) {
                        mainHandler.postDelayed(this, 1000);
                    }
                }
            };
        }
        // The guard keeps repeated starts from queuing a second chain of ticks, which would count
        // each second twice.
        if (!mainHandler.hasCallbacks(listenRunnable)) {
            mainHandler.postDelayed(listenRunnable, 1000);
        }
    }

    private void reportListenDuration() {
        NewItem newItem = AudioQueue.getInstance().getCurrentItem();
        // Nothing to report with zero seconds or no current item; the count is kept in the second
        // case.
        if (listenTime == 0 || newItem == null) return;
        // Copied and reset before the asynchronous calls, so ticks that arrive meanwhile start a
        // new count rather than being reported twice.
        final int seconds = listenTime;
        listenTime = 0;
        // Duration is sent in milliseconds: 60 counted seconds become 60000.
        BehaviorTracker.getInstance().trackView(getApplicationContext(), newItem.getAppid(), newItem.getContentid(),
                newItem.getTitle(), seconds * 1000L, "10008",
                "", "", "");
        final String memberId = AccountUtils.getMemberId(getApplicationContext());
        // Asks for the member's "radio" task state first; points are only claimed from the success
        // callback.
        CTMediaCloudRequest.getInstance().requestMediaTask(memberId, "radio", MediaTaskEntity.class,
                new CmsSubscriber<MediaTaskEntity>(getApplicationContext()) {
                    @Override
                    public void onSuccess(MediaTaskEntity taskEntity) {
                        // Points are posted only while the completed count is below the maximum.
                        // For example, 2 of 3 done posts; 3 of 3 does not.
                        if (taskEntity != null && taskEntity.getCompleted_times() < taskEntity.getMax()) {
                            CTMediaCloudRequest.getInstance()
                                    .postMediaEarnIntegral(memberId, "radio", seconds * 1000L,
                                            "0_" + System.currentTimeMillis());
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }

    public void onAudioPlayAction(EBAudioVoiceActionEntity ebEntity) {
        // Events for type 102 are ignored here; this handler serves only type 101.
        if (ebEntity.type != 101) return;
        switch (ebEntity.action) {
            case 1: // 播放状态
                // Prepares the queue's current item directly, without going through play() or
                // needsPrepare.
                prepareSource();
                EventBus.getDefault().post(new AudioPlayStateEntity(1, 101));
                playing = true;
                break;
            case 2: // 切换播放与暂停
                // Toggling before onPrepared has nothing to pause or start.
                if (!ready) return;
                if (mediaPlayer.isPlaying()) {
                    pausePlayback();
                } else {
                    play();
                }
                break;
            case 3: // 暂停播放
                // Same pause steps as pausePlayback, but gated on ready and the player's own
                // isPlaying instead of playState.
                if (ready && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playState = 2;
                    updatePlayIcon();
                    stopListenTimer();
                    reportListenDuration();
                    EventBus.getDefault().post(new AudioPlayStateEntity(2, 101));
                    if (PlayingIndicator.getInstance().isActive()) {
                        PlayingIndicator.getInstance().setPlaying(false);
                    }
                }
                // Cleared even when nothing was playing, so the static flag reads not-playing
                // after any pause request.
                playing = false;
                break;
            case 4: // 释放播放器
                // Full teardown: releases the player, empties the queue, removes the notification
                // and stops the service, then posts visibility 1 for type 101.
                mediaPlayer.release();
                instance = null;
                stopListenTimer();
                reportListenDuration();
                AudioQueue.getInstance().clear();
                audioLoaded = false;
                if (notificationManager != null) notificationManager.cancel(notificationId);
                stopSelf();
                if (PlayingIndicator.getInstance().isActive()) {
                    PlayingIndicator.getInstance().setPlaying(false);
                }
                EventBus.getDefault().post(new EBAudioVoiceVisiEntity(1, 101));
                playing = false;
                break;
        }
    }

    public void onAudioPlayStatusChanged(EBVideoPlayStatusEntity ebEntity) {
        // Any video status event is turned into a pause request for this audio player.
        onAudioPlayAction(new EBAudioVoiceActionEntity(3, 101));
    }

    /**
     * Drives playback from playState. On a fresh item (state 0, needsPrepare true) it prepares,
     * and onPrepared then starts and sets state 1. In state 0 without needsPrepare it starts
     * directly.
     */
    public void play() {
        switch (playState) {
            case 0:
                if (needsPrepare) {
                    prepareSource();
                } else {
                    startPlayback();
                }
                // Cleared after either branch so a repeated call in the same state does not
                // prepare again.
                needsPrepare = false;
                break;

            // Paused or finished: resumes the already prepared source.
            case 2:
                resumePlayback();
                break;

            // Already playing: only a pending prepare request has any effect; otherwise the call
            // does nothing.
            case 1:
                if (needsPrepare) {
                    prepareSource();
                }
                needsPrepare = false;
                break;
        }
    }

    /**
     * Common start path for onPrepared and resume. It sets playState 1, posts state 1 for type 101
     * and restarts the listen timer.
     */
    private void startPlayback() {
        mediaPlayer.start();
        playing = true;
        playState = 1;
        EventBus.getDefault().post(new AudioPlayStateEntity(1, 101));
        // The first start builds and shows the notification; later starts only swap the play/pause
        // icon.
        if (notificationManager != null && notification != null) {
            updatePlayIcon();
        } else {
            buildNotification();
        }
        startListenTimer();
        if (PlayingIndicator.getInstance().isActive()) {
            PlayingIndicator.getInstance().setPlaying(true);
        }
    }

    private void resumePlayback() {
        if (playState == 2 && mediaPlayer != null) {
            startPlayback();
        }
    }

    /**
     * Builds both layouts, loads the cover with Glide and shows the notification in either
     * callback. The channel id and notification id set here are reused by every later notify and
     * cancel.
     */
    private void buildNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        channelId = "audio_notify";
        notificationId = 10003;
        bigViews = createNotificationViews();
        smallViews = createSmallNotificationViews();
        // Requires a current queue item; the title and thumbnail come from it.
        final NewItem newItem = AudioQueue.getInstance().getCurrentItem();
        Intent intent = new Intent(this, HomeAppFiveActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Tapping the notification body opens the home activity with FLAG_ACTIVITY_CLEAR_TOP,
        // using request code 3.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 3, intent, 2 | PendingIntent.FLAG_IMMUTABLE);
        ((RequestBuilder) Glide.with(this).asBitmap().load(newItem.getThumb()).placeholder(R.drawable.ic_launcher)).apply(RequestOptions.bitmapTransform(new RoundedCorners(this.roundRadius))).into(new SimpleTarget<Bitmap>() {
            // If the cover fails to load, the notification still appears with the title and
            // without a cover.
            @Override
            public void onLoadFailed(Drawable drawable) {
                bigViews.setTextViewText(R.id.tv_audio_title, newItem.getTitle());
                smallViews.setTextViewText(R.id.tv_audio_title, newItem.getTitle());
                showNotification(pendingIntent);
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                bigViews.setImageViewBitmap(R.id.iv_audio_cover, resource);
                smallViews.setImageViewBitmap(R.id.iv_audio_cover, resource);
                bigViews.setTextViewText(R.id.tv_audio_title, newItem.getTitle());
                smallViews.setTextViewText(R.id.tv_audio_title, newItem.getTitle());
                showNotification(pendingIntent);
            }
        });
    }

    /**
     * Registers the channel with lights, vibration and sound off, then builds an ongoing
     * notification that uses the two custom layouts.
     */
    private void showNotification(PendingIntent pendingIntent) {
        NotificationChannel channel = new NotificationChannel(channelId, getString(com.zt.player.R.string.app_name), NotificationManager.IMPORTANCE_LOW);
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setSound(null, null);
        notificationManager.createNotificationChannel(channel);
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setCustomBigContentView(bigViews);
        notificationBuilder.setCustomContentView(smallViews);
        notificationBuilder.setPriority(1);
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setTicker(getString(com.zt.player.R.string.app_name));
        notificationBuilder.setOngoing(true);
        notificationBuilder.setVisibility(-1);
        notificationBuilder.setChannelId(channel.getId());
        notification = notificationBuilder.build();
        notificationManager.notify(notificationId, notification);
        // Posting and then promoting to foreground with the same id keeps a single visible
        // notification tied to this service.
        startForeground(notificationId, notification);
    }

    /**
     * Reuses the one player: reset, then set the source, then prepareAsync, whose completion
     * arrives in onPrepared.
     */
    private void prepareSource() {
        try {
            if (mediaPlayer != null) {
                // Reset is needed because setDataSource is only allowed on a player in its idle
                // state, and this player may still hold the previous item.
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                NewItem newItem = AudioQueue.getInstance().getCurrentItem();
                String url = "";
                // Prefers a non-empty audio field, then audio_url. With neither, the URL stays an
                // empty string.
                String audioUrl = newItem.getAudio();
                if (audioUrl != null && !TextUtils.isEmpty(audioUrl)) {
                    url = audioUrl;
                } else if (newItem.getAudio_url() != null) {
                    url = newItem.getAudio_url();
                }
                mediaPlayer.setDataSource(this, Uri.parse(url), buildRequestHeaders());
                mediaPlayer.prepareAsync();
                // Sends a release request to the type 102 side; this service's own handler ignores
                // type 102.
                EventBus.getDefault().post(new EBAudioVoiceActionEntity(4, 102));
                audioVisiEntity = new EBAudioVoiceVisiEntity(2, newItem);
                EventBus.getDefault().post(audioVisiEntity);
                audioLoaded = true;
                // Refreshes the notification only if one already exists; the first one is created
                // later by startPlayback.
                refreshNotification();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Keep
    public void onAudioPlayStatusChanged(CjyAudioStatusEntity ebEntity) {
        if (ebEntity.status == 1) {
            onAudioPlayAction(new EBAudioVoiceActionEntity(4, 101));
        }
    }

    @Keep
    public void onAudioPlayStatusChanged(AudioPlayStateEntity ebEntity) {
        // When a type 102 player reports state 1, this player gives way and releases.
        if (ebEntity.state == 1 && ebEntity.type == 102) {
            releasePlayer();
        }
    }

    /**
     * Lighter than action 4: the queue and notification are left as they are, and the static
     * player reference is kept.
     */
    private void releasePlayer() {
        mediaPlayer.release();
        stopSelf();
        playing = false;
    }

    /**
     * Edits the image views inside the notification already built and posts it again under the
     * same id; before the first build this does nothing.
     */
    private void updatePlayIcon() {
        if (notification != null && notificationManager != null) {
            // While playing the button shows the pause icon; in any other state it shows the play
            // icon.
            if (playState == 1) {
                notification.bigContentView.setImageViewResource(R.id.iv_play_or_pause, R.drawable.audio_pause_icon);
                notification.contentView.setImageViewResource(R.id.iv_play_or_pause, R.drawable.audio_pause_icon);
            } else {
                notification.bigContentView.setImageViewResource(R.id.iv_play_or_pause, R.drawable.audio_play_icon);
                notification.contentView.setImageViewResource(R.id.iv_play_or_pause, R.drawable.audio_play_icon);
            }
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Rebuilds both layouts for the new item through the saved builder, so the channel, intent and
     * other builder settings carry over.
     */
    private void refreshNotification() {
        if (notification != null && notificationManager != null) {
            final NewItem newItem = AudioQueue.getInstance().getCurrentItem();
            // With no current item the notification keeps showing the previous content.
            if (newItem == null) return;
            ((RequestBuilder) ((RequestBuilder) Glide.with(this).asBitmap().load(newItem.getThumb()).placeholder(R.drawable.ic_launcher)).error(R.drawable.ic_launcher)).apply(RequestOptions.bitmapTransform(new RoundedCorners(this.roundRadius))).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Drawable drawable) {
                    // New RemoteViews are created instead of editing the old ones, so the previous
                    // cover and title are not carried into the new notification.
                    bigViews = createNotificationViews();
                    smallViews = createSmallNotificationViews();
                    smallViews.setImageViewResource(R.id.iv_audio_cover, R.drawable.ic_launcher);
                    bigViews.setImageViewResource(R.id.iv_audio_cover, R.drawable.ic_launcher);
                    smallViews.setTextViewText(R.id.tv_audio_title, newItem.getTitle());
                    bigViews.setTextViewText(R.id.tv_audio_title, newItem.getTitle());
                    notificationBuilder.setCustomBigContentView(bigViews);
                    notificationBuilder.setCustomContentView(smallViews);
                    notification = notificationBuilder.build();
                    notificationManager.notify(notificationId, notification);
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    bigViews = createNotificationViews();
                    smallViews = createSmallNotificationViews();
                    smallViews.setImageViewBitmap(R.id.iv_audio_cover, resource);
                    bigViews.setImageViewBitmap(R.id.iv_audio_cover, resource);
                    smallViews.setTextViewText(R.id.tv_audio_title, newItem.getTitle());
                    bigViews.setTextViewText(R.id.tv_audio_title, newItem.getTitle());
                    notificationBuilder.setCustomBigContentView(bigViews);
                    notificationBuilder.setCustomContentView(smallViews);
                    notification = notificationBuilder.build();
                    notificationManager.notify(notificationId, notification);
                }
            });
        }
    }

    /**
     * Backward, play/pause and forward buttons each send an intent back to this service;
     * onStartCommand passes the action on to handleIntentAction.
     */
    private RemoteViews createNotificationViews() {
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.layout_audio_notification);
        Intent preIntent = new Intent(this, FiveAudioPlayService.class);
        preIntent.setAction("AUDIO_OPERATE_BACKWARD");
        PendingIntent prePIntent = PendingIntent.getService(this, 0, preIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intent playIntent = new Intent(this, FiveAudioPlayService.class);
        playIntent.setAction("AUDIO_OPERATE_PAUSE_OR_PLAY");
        PendingIntent playPIntent = PendingIntent.getService(this, 1, playIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intent nextIntent = new Intent(this, FiveAudioPlayService.class);
        nextIntent.setAction("AUDIO_OPERATE_FORWARD");
        PendingIntent nextPIntent = PendingIntent.getService(this, 2, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        views.setOnClickPendingIntent(R.id.rela_backward, prePIntent);
        views.setOnClickPendingIntent(R.id.iv_play_or_pause, playPIntent);
        views.setOnClickPendingIntent(R.id.rela_forward, nextPIntent);
        return views;
    }

    /**
     * 播放音频时附带的请求头信息
     *
     * @return 返回Header信息
     */
    private Map<String, String> buildRequestHeaders() {
        // Sent with every data source request made in prepareSource.
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", "https://m-api.audio-portal.example/v2/");
        return headers;
    }

    /**
     * Same three button intents as the large layout, bound to the same view ids in the compact
     * layout.
     */
    private RemoteViews createSmallNotificationViews() {
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.layout_small_audio_notification);
        Intent preIntent = new Intent(this, FiveAudioPlayService.class);
        preIntent.setAction("AUDIO_OPERATE_BACKWARD");
        PendingIntent prePIntent = PendingIntent.getService(this, 0, preIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intent playIntent = new Intent(this, FiveAudioPlayService.class);
        playIntent.setAction("AUDIO_OPERATE_PAUSE_OR_PLAY");
        PendingIntent playPIntent = PendingIntent.getService(this, 1, playIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intent nextIntent = new Intent(this, FiveAudioPlayService.class);
        nextIntent.setAction("AUDIO_OPERATE_FORWARD");
        PendingIntent nextPIntent = PendingIntent.getService(this, 2, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        views.setOnClickPendingIntent(R.id.rela_backward, prePIntent);
        views.setOnClickPendingIntent(R.id.iv_play_or_pause, playPIntent);
        views.setOnClickPendingIntent(R.id.rela_forward, nextPIntent);
        return views;
    }

    /**
     * Maps the notification buttons and outside start intents onto player calls; an intent with no
     * action does nothing here.
     */
    private void handleIntentAction(Intent intent) {
        if (intent == null || intent.getAction() == null) return;
        String action = intent.getAction();
        switch (action) {
            case "AUDIO_OPERATE_BACKWARD":
                // Jumps back 15 seconds, stopping at the start: position 10000 gives -5000, which
                // becomes 0.
                int currentSeekPlayPosition = mediaPlayer.getCurrentPosition();
                currentSeekPlayPosition = currentSeekPlayPosition - 15 * 1000;
                currentSeekPlayPosition = currentSeekPlayPosition < 0 ? 0 : currentSeekPlayPosition;
                seekPlay(currentSeekPlayPosition);
                break;

            case "AUDIO_OPERATE_PAUSE_OR_PLAY":
                // Toggles on playState rather than on the player, so a finished item (state 2) is
                // started again.
                if (playState == 1) {
                    pausePlayback();
                } else {
                    play();
                }
                break;

            case "AUDIO_OPERATE_FORWARD":
                // Jumps ahead 15 seconds, stopping at the end: 290000 plus 15000 is 305000, capped
                // to a duration of 300000.
                int currentSeekPlayPosition1 = mediaPlayer.getCurrentPosition();
                currentSeekPlayPosition1 = currentSeekPlayPosition1 + 15 * 1000;
                currentSeekPlayPosition1 = currentSeekPlayPosition1 > mediaPlayer.getDuration() ? mediaPlayer.getDuration() : currentSeekPlayPosition1;
                seekPlay(currentSeekPlayPosition1);
                break;

            case "MUSIC_ACTICON_START_PLAY":                                                    // 开始播放
                play();
                break;

            case "MUSIC_ACTICON_CONTINUE_PLAY":                                                 // 继续播放
                play();
                break;
            case "MUSIC_ACTICON_PLAY_PRE":                                                      // 播放上一首
                playPrevious();
                break;
            case "MUSIC_ACTICON_PLAY_NEXT":                                                     // 播放下一首
                playNext();
                break;
            case "MUSIC_ACTICON_PAUSE_PLAY":                                                    // 暂停播放
                pausePlayback();
                break;
            case "MUSIC_ACTICON_SEEKTO":
                // Without a "seekTo" extra the target is 0, the start of the item.
                int currentSeekPlayPosition2 = intent.getIntExtra("seekTo", 0);
                seekPlay(currentSeekPlayPosition2);
                break;
            case "MUSIC_ACTICON_RESET_START_PLAY":                                              // 重开播放
                // The item to switch to comes from the intent's "newItem" extra.
                NewItem newItem = (NewItem) intent.getSerializableExtra("newItem");
                startNewItem(newItem);
                break;

        }
    }
}
