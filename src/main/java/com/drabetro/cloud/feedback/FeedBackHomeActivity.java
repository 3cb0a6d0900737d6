package com.drabetro.cloud.feedback;

import android.os.Bundle;
import android.view.View;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;

/**
 * The feedback screen, opened after a sign-in made for feedback.
 */
public class FeedBackHomeActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_title_page;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.initLeftButton();
        titleView.setTitle(R.string.title_feedback);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
    }
}
