package com.drabetro.cloud.feedback;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.TitlePageActivity;

/**
 * The feedback screen, opened after a sign-in made for feedback.
 */
public class FeedBackHomeActivity extends TitlePageActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_feedback;
    }
}
