package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;

/**
 * The pay code screen of the meal card; no code is issued to the app, so it shows none.
 */
public class OriginalPaycodeActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_original_paycode;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.initLeftButton();
        titleView.setTitle(R.string.paycode);
        LoadingView loadingView = findView(R.id.paycode_loading_view);
        loadingView.showEmpty();
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
    }
}
