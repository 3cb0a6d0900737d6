/*
 * Gives the inherited title page its title resource; everything else comes from TitlePageActivity.
 */
package com.drabetro.cloud.consult.activity;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.TitlePageActivity;

/** Says a question was sent. */
public class ConsultCompleteActivity extends TitlePageActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_consult_complete;
    }
}
