package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.fragments.MenuPageFragment;

/**
 * The page of the menu handed over as the extra "MenuEntity" (the service app), shown as a menu
 * page: its name, and the page at its url when it has one.
 */
public class ServerActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.aty_mine;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void afterViewInit() {
        MenuPageFragment page = new MenuPageFragment();
        Bundle args = new Bundle();
        args.putSerializable("entity", getIntent().getSerializableExtra("MenuEntity"));
        page.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, page).commit();
    }

    @Override
    public void onClick(View v) {
    }
}
