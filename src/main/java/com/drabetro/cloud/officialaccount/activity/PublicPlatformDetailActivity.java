package com.drabetro.cloud.officialaccount.activity;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.TitlePageActivity;

/**
 * An official account's page, opened with its id under "accountid".
 */
public class PublicPlatformDetailActivity extends TitlePageActivity {

    @Override
    protected int getTitleRes() {
        return R.string.platform_detail_title;
    }
}
