/*
 * Shows the signed-in member's own consults on the inherited consult list screen, with its own
 * cache key, the ask-question area hidden once the parent has built the views, and a
 * member-specific list request.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

public class POAMyConsultFragment extends POAConsultListFragment {

    @Override
    protected void initData(Bundle savedInstanceState) {
        this.cacheKey = "POA_MY_CONSULT_LIST";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        askQuestionsLayout.setVisibility(View.GONE);
    }

    @Override
    protected void requestList(String list_type, int page,
                               CmsSubscriber<ConsultListDataEntity> subscriber) {
        // list_type is not used; the member id comes from AccountUtils and each page asks for 15
        // items.
        CTMediaCloudRequest.getInstance().requestPOAMyConsultList(AccountUtils.getMemberId
                (currentActivity), false, page, 15, ConsultListDataEntity.class, subscriber);
    }
}
