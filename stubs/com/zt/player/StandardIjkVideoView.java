/*
 * Stand-in for the player module's video view with controls (com.zt.player, a view over
 * ijkplayer), which no registry serves. It decodes and draws nothing: it keeps the video's path
 * and its play state, shows the controls the state calls for (as empty views), and calls the
 * error listener the code sets. Starting an http(s) url, or a local file that exists, is prepared
 * at once and plays; an empty path or a missing file is an I/O error. Called members only.
 */
package com.zt.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.File;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class StandardIjkVideoView extends FrameLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_ERROR = 3;

    protected FrameLayout surfaceContainer;
    protected LinearLayout topLayout;
    protected ImageView backBtn;
    protected LinearLayout bottomLayout;
    protected ImageView fullScreenBtn;
    protected OrientationHelper orientationHelper = new OrientationHelper();
    protected NetworkChangeHelper networkChangeHelper = new NetworkChangeHelper();
    /**
     * While locked, a tap on the video does not show the controls.
     */
    protected boolean isLocked;
    /**
     * The picture shown while paused in full screen; the stand-in has no full screen and keeps it.
     */
    protected Bitmap mFullPauseBitmap;

    /**
     * The player the listeners are told of; no decoder stands behind it.
     */
    private final IMediaPlayer mediaPlayer = new IMediaPlayer() {
    };
    private ImageView thumbImage;
    private ImageView startBtn;
    private ProgressBar loadingProgress;
    private ImageView replayBtn;
    private ImageView retryBtn;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private String videoPath;
    private int state = STATE_IDLE;
    /**
     * Whether the video starts over when it ends; a video of the stand-in never ends by itself.
     */
    private boolean loop;
    /**
     * How the picture fits the view; the stand-in draws no picture.
     */
    private int aspectRatio;

    public StandardIjkVideoView(Context context) {
        this(context, null);
    }

    public StandardIjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Builds the surface and the controls; a tap on the surface shows or hides the bars, the
     * start and retry buttons start the video.
     */
    protected void initView() {
        Context context = getContext();
        OnClickListener start = new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleStartBtnClick();
            }
        };
        surfaceContainer = new FrameLayout(context);
        surfaceContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleControlView();
            }
        });
        addView(surfaceContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        thumbImage = new ImageView(context);
        addView(thumbImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        topLayout = new LinearLayout(context);
        backBtn = new ImageView(context);
        topLayout.addView(backBtn);
        addView(topLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        bottomLayout = new LinearLayout(context);
        fullScreenBtn = new ImageView(context);
        bottomLayout.addView(fullScreenBtn);
        addView(bottomLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        startBtn = new ImageView(context);
        startBtn.setOnClickListener(start);
        loadingProgress = new ProgressBar(context);
        replayBtn = new ImageView(context);
        retryBtn = new ImageView(context);
        retryBtn.setOnClickListener(start);
        for (View control : new View[]{startBtn, loadingProgress, replayBtn, retryBtn}) {
            addView(control, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        showControls();
    }

    /**
     * Which network states may play without asking the user; the stand-in sees no network and
     * never asks.
     */
    protected int getAllowPlayState() {
        return 0;
    }

    protected void setViewsVisible(int topVisibility, int bottomVisibility, int startVisibility,
                                   int loadingVisibility, int thumbVisibility, int replayVisibility,
                                   int retryVisibility) {
        topLayout.setVisibility(topVisibility);
        bottomLayout.setVisibility(bottomVisibility);
        startBtn.setVisibility(startVisibility);
        loadingProgress.setVisibility(loadingVisibility);
        thumbImage.setVisibility(thumbVisibility);
        replayBtn.setVisibility(replayVisibility);
        retryBtn.setVisibility(retryVisibility);
    }

    /**
     * Shows the top and bottom bars when hidden and hides them when shown, unless locked.
     */
    protected void toggleControlView() {
        if (isLocked) {
            return;
        }
        int visibility = topLayout.getVisibility() == VISIBLE ? GONE : VISIBLE;
        topLayout.setVisibility(visibility);
        bottomLayout.setVisibility(visibility);
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        state = STATE_IDLE;
        showControls();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    /**
     * Pauses a playing video and resumes a paused one; otherwise starts the video, which plays at
     * once when its path can be opened and fails with an I/O error when it can't.
     */
    public void handleStartBtnClick() {
        if (state == STATE_PLAYING) {
            state = STATE_PAUSED;
        } else if (state == STATE_PAUSED || canOpen(videoPath)) {
            state = STATE_PLAYING;
        } else {
            state = STATE_ERROR;
            showControls();
            if (onErrorListener != null) {
                onErrorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO);
            }
            return;
        }
        showControls();
    }

    /**
     * Stops the video; with release, its path is dropped too.
     */
    public void onDestroy(boolean release) {
        state = STATE_IDLE;
        if (release) {
            videoPath = null;
        }
        showControls();
    }

    private static boolean canOpen(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return true;
        }
        return new File(path.startsWith("file://") ? path.substring("file://".length()) : path).isFile();
    }

    private void showControls() {
        switch (state) {
            case STATE_PLAYING:
                setViewsVisible(GONE, GONE, GONE, GONE, GONE, GONE, GONE);
                break;
            case STATE_PAUSED:
                setViewsVisible(VISIBLE, VISIBLE, VISIBLE, GONE, GONE, GONE, GONE);
                break;
            case STATE_ERROR:
                setViewsVisible(GONE, GONE, GONE, GONE, GONE, GONE, VISIBLE);
                break;
            default:
                setViewsVisible(GONE, GONE, VISIBLE, GONE, VISIBLE, GONE, GONE);
                break;
        }
    }
}
