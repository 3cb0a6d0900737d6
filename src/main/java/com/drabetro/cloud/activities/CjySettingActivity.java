package com.drabetro.cloud.activities;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.TitlePageActivity;

/**
 * The settings screen, opened from the Me page's settings button.
 */
public class CjySettingActivity extends TitlePageActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_setting;
    }
}
