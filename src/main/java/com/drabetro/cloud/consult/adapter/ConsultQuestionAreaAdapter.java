package com.drabetro.cloud.consult.adapter;

import android.content.Context;

/** The area tags over a consult list. */
public class ConsultQuestionAreaAdapter extends QuestionOptionAdapter {

    public ConsultQuestionAreaAdapter(Context context) {
        super(context);
    }
}
