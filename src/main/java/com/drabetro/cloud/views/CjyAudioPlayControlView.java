/*
 * Inflates cjy_audio_play_control_view and keeps its title and state views. bind sets the title
 * from an audio event, and onUpdateUI swaps the state icon from a status event. The two don't
 * depend on each other, so either may come first.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.entities.CjyAudioStatusEntity;
import com.drabetro.cloud.entities.CjyAudioVisiEntity;

/**
 * The audio bar: the title of the audio item and whether it plays.
 */
public class CjyAudioPlayControlView extends LinearLayout {

    private final TextView titleView;
    private final ImageView stateView;

    public CjyAudioPlayControlView(Context context) {
        this(context, null);
    }

    public CjyAudioPlayControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cjy_audio_play_control_view, this, true);
        titleView = findViewById(R.id.audio_control_title);
        stateView = findViewById(R.id.audio_control_state);
    }

    /**
     * Shows the event's item.
     */
    public void bind(CjyAudioVisiEntity event) {
        // An event without an item clears the title instead of leaving the last one.
        titleView.setText(event.newItem == null ? "" : event.newItem.getTitle());
    }

    /**
     * Shows the play state: status 1 playing, 2 paused.
     */
    public void onUpdateUI(CjyAudioStatusEntity status) {
        // Any status other than 1 counts as not playing and shows the play icon; only status 1
        // shows the pause icon.
        boolean playing = status.status == 1;
        stateView.setImageResource(playing ? R.drawable.audio_pause_icon : R.drawable.audio_play_icon);
    }
}
