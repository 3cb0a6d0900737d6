package com.drabetro.cloud.consult.listener;

/** Told when a step of asking becomes complete or incomplete. */
public interface FillQuestionListener {
    void onSelectChanged(boolean selected);

    void onFillStateChanged(boolean filled);
}
