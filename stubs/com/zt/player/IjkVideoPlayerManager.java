/*
 * Stand-in for the player module's manager of the app's shared video players (com.zt.player, over
 * ijkplayer), which no registry serves. No stand-in player goes full screen, so the manager never
 * has one to close on Back. It puts a short drama's player into the video container of the list
 * row it plays (the home player, or the secondary one that related dramas and the video feed use)
 * and forwards seek, speed, pause and the sheets' offsets to it. Called members only.
 */
package com.zt.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class IjkVideoPlayerManager {

    private static IjkVideoPlayerManager instance;

    private PlayletListVideoView homePlayer;
    private PlayletListVideoView secondaryPlayer;
    private String pauseAdImage;
    private String pauseAdUrl;
    private int screenWidth;
    private int screenHeight;
    private int bottomHeight;

    public static synchronized IjkVideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new IjkVideoPlayerManager();
        }
        return instance;
    }

    /**
     * Leaves a full-screen video on Back and says whether it did; there is none here.
     */
    public boolean onBackKeyPressed() {
        return false;
    }

    public void setPlayletPlayerParams(int screenWidth, int screenHeight, int bottomHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.bottomHeight = bottomHeight;
    }

    /** The image and link of the ad shown while a video is paused. */
    public void setVideoAdContent(String image, String url) {
        pauseAdImage = image;
        pauseAdUrl = url;
    }

    public void recyclerViewPlayletHomeVideoPlayer(RecyclerView list, int containerId, int position, String url,
                                                   String thumb, ImageLoader imageLoader, ImageView cover,
                                                   boolean vertical,
                                                   MomentsListVideoView.MomentsListVideoPlayStateChangeListener listener,
                                                   float speed) {
        destroyPlayletHomePlayer();
        homePlayer = play(list, containerId, position, url, cover, listener, speed);
    }

    public void recyclerViewPlaylerSecondaryVideoPlayer(RecyclerView list, int containerId, int position, String url,
                                                        String thumb, ImageLoader imageLoader, ImageView cover,
                                                        boolean vertical,
                                                        MomentsListVideoView.MomentsListVideoPlayStateChangeListener listener,
                                                        float speed) {
        destory();
        secondaryPlayer = play(list, containerId, position, url, cover, listener, speed);
    }

    private PlayletListVideoView play(RecyclerView list, int containerId, int position, String url, ImageView cover,
                                      MomentsListVideoView.MomentsListVideoPlayStateChangeListener listener,
                                      float speed) {
        PlayletListVideoView player = new PlayletListVideoView(list.getContext());
        player.setPlayStateListener(listener);
        player.setUp(url, speed);
        View row = list.getLayoutManager() == null ? null : list.getLayoutManager().findViewByPosition(position);
        ViewGroup container = row == null ? null : (ViewGroup) row.findViewById(containerId);
        if (container != null) {
            container.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (cover != null) {
            cover.setVisibility(View.GONE);
        }
        return player;
    }

    private static void remove(PlayletListVideoView player) {
        player.release();
        if (player.getParent() instanceof ViewGroup) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
    }

    public void destroyPlayletHomePlayer() {
        if (homePlayer != null) {
            remove(homePlayer);
            homePlayer = null;
        }
    }

    /** Destroys the secondary player. */
    public void destory() {
        if (secondaryPlayer != null) {
            remove(secondaryPlayer);
            secondaryPlayer = null;
        }
    }

    public PlayletListVideoView getPlayletHomeVideoPlayer() {
        return homePlayer;
    }

    public PlayletListVideoView getPlayletSecondaryVideoPlayer() {
        return secondaryPlayer;
    }

    private PlayletListVideoView player(boolean home) {
        return home ? homePlayer : secondaryPlayer;
    }

    public void seekPlayletTo(int position, boolean home) {
        if (player(home) != null) {
            player(home).seekTo(position);
        }
    }

    public int getCurrentPlayletPosition(boolean home) {
        return player(home) == null ? 0 : player(home).getCurrentPosition();
    }

    public void setPlayletSpeed(float speed, boolean home) {
        if (player(home) != null) {
            player(home).setSpeed(speed);
        }
    }

    /** The page goes to the background or another screen: pauses the players, passively. */
    public void onPause() {
        if (homePlayer != null) {
            homePlayer.pausePassive();
        }
        if (secondaryPlayer != null) {
            secondaryPlayer.pausePassive();
        }
    }

    /** A sheet opens (show) or closes over the home player; value runs from 0 to 1. */
    public void togglePlayletHomeComments(boolean show, float value, int sheetHeight) {
        if (homePlayer != null) {
            homePlayer.offsetForSheet(show ? value : 1 - value, sheetHeight);
        }
    }

    public void togglePlaylerSecondaryComments(boolean show, float value, int sheetHeight) {
        if (secondaryPlayer != null) {
            secondaryPlayer.offsetForSheet(show ? value : 1 - value, sheetHeight);
        }
    }

    /** A sheet is dragged: offset is the part of it shown. */
    public void changePlayletHomeVideoOffset(float offset, int sheetHeight) {
        if (homePlayer != null) {
            homePlayer.offsetForSheet(offset, sheetHeight);
        }
    }

    public void changePlayletSecondaryVideoOffset(float offset, int sheetHeight) {
        if (secondaryPlayer != null) {
            secondaryPlayer.offsetForSheet(offset, sheetHeight);
        }
    }
}
