/*
 * Stand-in for the player module's base video view (com.zt.player, a view over ijkplayer), which
 * no registry serves. It decodes and draws nothing: it keeps the source (url, title, picture),
 * whether it plays, and the listeners the code sets. An http(s) source plays at once when started.
 * It has no full screen, so back closes its screen. It keeps the position and speed it is set to;
 * a pause the page makes (pausePassive) may be resumed by the page, the member's own pause not.
 * Called members only.
 */
package com.zt.player;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class BaseIjkVideoView extends FrameLayout {

    /** Told around entering and leaving full screen. */
    public interface FullScreenListener {
        void beforeStartFullWindow();

        void afterStartFullWindow();

        void beforeExitFullWindow();

        void afterExitFullWindow();
    }

    protected String url;
    private String title;
    private String thumb;
    protected boolean playing;
    protected boolean pausePassive;
    protected int position;
    protected float speed = 1f;
    private FullScreenListener fullScreenListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;

    public BaseIjkVideoView(Context context) {
        this(context, null);
    }

    public BaseIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFullScreenListener(FullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    /** A source to play, with the title and picture shown before it plays. */
    public void setVideoSource(String url, String title, String thumb, boolean isLive, int status) {
        this.url = url;
        this.title = title;
        this.thumb = thumb;
        playing = false;
    }

    /** A source with its picture. */
    public void playVideo(String url, String thumb) {
        setVideoSource(url, null, thumb, false, 0);
    }

    public void startPlay() {
        playing = !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public void startPlayback() {
        startPlay();
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Stops the video, keeping its source. */
    public void onDestroy() {
        playing = false;
    }

    /** Stops the video; with release, its source is dropped. */
    public void release(boolean release) {
        playing = false;
        if (release) {
            url = null;
        }
    }

    /** Back: the stand-in has no full screen to leave, so its screen closes. */
    public void onBackPressed() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    public String getUrl() {
        return url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setUp(String url, float speed) {
        this.url = url;
        this.speed = speed;
        position = 0;
        playing = true;
        pausePassive = false;
    }

    /** Pauses a playing video, else plays it. */
    public void handleStartBtnClick() {
        playing = !playing;
        pausePassive = false;
    }

    public void pausePassive() {
        if (playing) {
            playing = false;
            pausePassive = true;
        }
    }

    public boolean isPausePassive() {
        return pausePassive;
    }

    public void seekTo(int position) {
        this.position = position;
    }

    public int getCurrentPosition() {
        return position;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void release() {
        playing = false;
        pausePassive = false;
    }
}
