package com.drabetro.cloud.activities;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.TitlePageActivity;

/**
 * The screen for editing the member's account, opened from the Me page's name.
 */
public class EditAccountActivity extends TitlePageActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_edit_account;
    }
}
