/*
 * Lists consults from the accounts the logged-in member follows. It reuses the loading, paging and
 * slide logic of POAConsultListFragment, hides the ask-question entry and swaps in a member-based
 * request.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.consult.utils.ConsultDetailUtils;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * 我关注的政务公众号的咨询列表
 *
 */
public class POAMyAttentionConsultFragment extends POAConsultListFragment {
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Replaces the base initData without calling super, so only the cache key is set. The base
        // class's EventBus login registration does not run for this class.
        cacheKey = "POA_MY_CONSULT_LIST";
    }

    @Override
    protected void initView(View view) {
        // super.initView must run first, since it finds askQuestionsLayout, which is hidden next.
        super.initView(view);
        //隐藏提问入口
        askQuestionsLayout.setVisibility(View.GONE);
    }

    @Override
    protected void requestList(String list_type, int page, CmsSubscriber<ConsultListDataEntity> subscriber) {
        // Neither list_type nor selectedAreaId is sent, so tapping an area tag reloads the same
        // member-wide list with page size 15.
        CTMediaCloudRequest.getInstance().requestPOAMyConsultList(AccountUtils.getMemberId(currentActivity), true,
                page, 15, ConsultListDataEntity.class, subscriber);
    }

    @Override
    public void onItemClick(int position, View view) {
        ConsultDetailUtils.startDetail(currentActivity, adapter.getItem(position),
                view);
    }
}
