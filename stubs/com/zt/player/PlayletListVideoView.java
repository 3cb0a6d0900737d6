/*
 * Stand-in for the player module's short-drama video view (com.zt.player): a list video view that
 * moves up while a sheet covers the lower part of the page. Called members only.
 */
package com.zt.player;

import android.content.Context;

public class PlayletListVideoView extends MomentsListVideoView {

    public PlayletListVideoView(Context context) {
        super(context);
    }

    /** Moves the video up by half of the part of the sheet's height that is shown. */
    public void offsetForSheet(float shown, int sheetHeight) {
        setTranslationY(-shown * sheetHeight / 2f);
    }
}
