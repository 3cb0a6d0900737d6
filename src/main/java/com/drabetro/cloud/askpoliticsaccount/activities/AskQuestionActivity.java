package com.drabetro.cloud.askpoliticsaccount.activities;

import android.os.Bundle;
import android.view.View;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.views.TitleView;

import app.consult.fragment.ConsultQuestionFragment;

/**
 * Asking a question in steps (ConsultQuestionFragment), for the department in the "entity" extra;
 * "zhuiwen" in the extra of that name asks a follow-up. The page indices below are the steps'
 * positions in the pager, which a follow-up shifts.
 */
public class AskQuestionActivity extends BaseFragmentActivity {

    public static int selectDepartmentPage = 0;
    public static int fillQuestionPage = 1;
    public static int submitQuestionPage = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.consult_page_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        selectDepartmentPage = 0;
        fillQuestionPage = 1;
        submitQuestionPage = 2;
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.initLeftButton();
        titleView.setTitle(R.string.ask_question);
        ConsultQuestionFragment fragment = new ConsultQuestionFragment();
        fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.consult_page_container, fragment).commitNow();
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
    }
}
