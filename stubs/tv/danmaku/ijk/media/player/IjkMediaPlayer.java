/*
 * Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player), which no registry serves:
 * it plays through Android's MediaPlayer and tells the ijk listeners the code sets. Called members
 * only.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;

public class IjkMediaPlayer extends MediaPlayer implements IMediaPlayer {

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        setOnErrorListener((MediaPlayer.OnErrorListener) (mp, what, extra) -> listener.onError(this, what, extra));
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        setOnPreparedListener((MediaPlayer.OnPreparedListener) mp -> listener.onPrepared(this));
    }
}
