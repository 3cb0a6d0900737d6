/*
 * Swaps in its own layout, then finds the ranks view once the inherited title setup has run. After
 * the views are ready it requests the hot ranking, then either binds the result or shows the
 * error. The request is stored in the inherited client field, so the parent's onDestroy cancels it
 * when the page closes.
 */
package com.drabetro.cloud.changjiangahao.activity;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.base.TitlePageActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.HotRanksView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * The hot ranking list, opened from the home's navigation: the ranked news drawn as the feed's
 * hot ranks (HotRanksView), each row opening its news.
 */
public class HotRankListActivity extends TitlePageActivity {

    private HotRanksView ranksView;

    @Override
    protected int getTitleRes() {
        return R.string.hot_rank_list_title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_rank_list;
    }

    @Override
    protected void initView() {
        // The parent runs first so the title bar gets its back button and title.
        super.initView();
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
                // On failure the error text is shown as a toast and the ranks view stays unbound.
                ToastUtils.show(activity, error);
            }
        });
    }
}
