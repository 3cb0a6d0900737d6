package com.drabetro.cloud.activities;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.TitlePageActivity;

/**
 * The important-news (pushed news) screen, opened from the Me page.
 */
public class FiveImportNewsActivity extends TitlePageActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_import_news;
    }
}
