package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.cjy.fragment.SpecialListFragment;

/**
 * The special topic of the item handed over as the extra "newItem": its header and its items
 * grouped by tag.
 */
public class SpecialActivity extends BaseActivity {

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
        SpecialListFragment page = new SpecialListFragment();
        Bundle args = new Bundle();
        args.putSerializable("entity", getIntent().getSerializableExtra("newItem"));
        page.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, page).commit();
    }

    @Override
    public void onClick(View v) {
    }
}
