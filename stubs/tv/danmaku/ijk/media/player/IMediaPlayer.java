/*
 * Stand-in for ijkplayer's IMediaPlayer (tv.danmaku.ijk.media.player), which no registry serves:
 * the player interface as far as the code uses it, its error, prepared and completion listeners and the error codes the
 * com.zt.player stand-in reports. Called members only.
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    int MEDIA_ERROR_UNKNOWN = 1;

    int MEDIA_ERROR_IO = -1004;

    interface OnErrorListener {

        /**
         * Returns true when the error is handled.
         */
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnPreparedListener {

        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {

        void onCompletion(IMediaPlayer mp);
    }
}
