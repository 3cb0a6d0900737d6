package com.drabetro.cloud.changjiangahao.activity;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.TitlePageActivity;

/**
 * The hot ranking list, opened from the home's navigation.
 */
public class HotRankListActivity extends TitlePageActivity {

    @Override
    protected int getTitleRes() {
        return R.string.hot_rank_list_title;
    }
}
