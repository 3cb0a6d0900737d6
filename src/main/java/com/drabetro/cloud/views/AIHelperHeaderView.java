/*
 * Fills the header from an AIHomeIndexEntity: setData shows the intro, hiding it when empty, and
 * hands the top guides to updateTopList only when the preset's top_preset_enable is 1.
 * updateTopList builds one TextView per guide, and a tap on one passes that guide to the listener.
 * onFirstQuestion hides the whole guide row, and nothing shown here makes it visible again, so
 * guides bound later stay hidden.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.entities.AIHomeIndexEntity;
import com.drabetro.cloud.entities.AIHomeIndexEntity.Preset.ListData.GuideData;

import java.util.List;

/**
 * The head of the AI assistant's chat: its intro and, when the index turns them on, the top guide
 * questions; a tap on a guide asks it. The guides go once the first question is asked.
 */
public class AIHelperHeaderView extends LinearLayout {

    public interface AIHelperHeaderActionListener {
        /**
         * Gets the tapped guide itself, not its position.
         */
        void onGuideClick(GuideData guide);
    }

    private final TextView introView;
    private final LinearLayout topList;
    /**
     * Read at tap time, so a listener set after the guides are built still gets their taps.
     */
    private AIHelperHeaderActionListener listener;

    public AIHelperHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // RecyclerView layout params let the header go straight into a RecyclerView as a
        // full-width row.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.layout_ai_helper_header, this, true);
        introView = findViewById(R.id.tv_ai_intro);
        topList = findViewById(R.id.ll_ai_top_guides);
    }

    public void setData(AIHomeIndexEntity data) {
        introView.setText(data.getIntro());
        introView.setVisibility(TextUtils.isEmpty(data.getIntro()) ? GONE : VISIBLE);
        AIHomeIndexEntity.Preset preset = data.getPreset();
        if (preset != null && preset.getList() != null && preset.getList().getTop() != null
                && Integer.valueOf(1).equals(preset.getTop_preset_enable())) {
            updateTopList(preset.getList().getTop());
        }
    }

    public void setAIHelperHeaderActionListener(AIHelperHeaderActionListener listener) {
        this.listener = listener;
    }

    public void updateTopList(List<GuideData> guides) {
        // Clearing first means a second call replaces the guides instead of adding to them; an
        // empty list leaves the row empty.
        topList.removeAllViews();
        for (GuideData guide : guides) {
            TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_ai_guide, topList, false);
            view.setText(guide.getClue());
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onGuideClick(guide);
                }
            });
            topList.addView(view);
        }
    }

    public void onFirstQuestion() {
        topList.setVisibility(View.GONE);
    }
}
