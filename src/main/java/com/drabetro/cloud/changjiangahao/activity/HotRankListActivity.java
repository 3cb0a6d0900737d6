package com.drabetro.cloud.changjiangahao.activity;

import android.os.Bundle;
import android.view.View;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.HotRanksView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * The hot ranking list, opened from the home's navigation: the ranked news drawn as the feed's
 * hot ranks (HotRanksView), each row opening its news.
 */
public class HotRankListActivity extends BaseActivity {

    private HotRanksView ranksView;
    private OpenCmsClient client;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_rank_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.initLeftButton();
        titleView.setTitle(R.string.hot_rank_list_title);
        ranksView = findView(R.id.hot_ranks);
    }

    @Override
    protected void afterViewInit() {
        client = CTMediaCloudRequest.getInstance().requestHotRank(NewItem.class, new CmsSubscriber<NewItem>(this) {
            @Override
            public void onSuccess(NewItem ranking) {
                ranksView.bindData(ranking);
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.show(activity, error);
            }
        });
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
