package com.drabetro.cloud.base;

import android.os.Bundle;
import android.view.View;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.OpenCmsClient;

/**
 * A screen that shows its title bar with a back button: the whole page of a plain one (such as
 * a completion page), or the top of a subclass's own layout.
 */
public abstract class TitlePageActivity extends BaseActivity {

    /** The page's request in flight, cancelled when the page goes. */
    protected OpenCmsClient client;

    protected abstract int getTitleRes();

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
        titleView.setTitle(getTitleRes());
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        cancelApiRequest(client);
        super.onDestroy();
    }
}
