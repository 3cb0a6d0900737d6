/*
 * Stand-in for the player module's list video view (com.zt.player): a BaseIjkVideoView that tells
 * its listener when its video has played to the end (onCompletion; the stand-in decodes nothing,
 * so nothing ends by itself). Called members only.
 */
package com.zt.player;

import android.content.Context;

public class MomentsListVideoView extends BaseIjkVideoView {

    public interface MomentsListVideoPlayStateChangeListener {
        void onPlayBackComplete();
    }

    protected MomentsListVideoPlayStateChangeListener playStateListener;

    public MomentsListVideoView(Context context) {
        super(context);
    }

    public void setPlayStateListener(MomentsListVideoPlayStateChangeListener listener) {
        this.playStateListener = listener;
    }

    /** The video has played to its end. */
    public void onCompletion() {
        playing = false;
        if (playStateListener != null) {
            playStateListener.onPlayBackComplete();
        }
    }
}
