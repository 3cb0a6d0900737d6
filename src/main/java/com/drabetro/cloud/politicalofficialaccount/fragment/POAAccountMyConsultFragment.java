/*
 * Lists the current member's consults under one account, taking the account id from the fragment
 * arguments. Only the cache key and the request of POAMyConsultFragment are overridden.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

import android.os.Bundle;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * 单个政务公众号下我的咨询列表请求接口
 *
 */
public class POAAccountMyConsultFragment extends POAMyConsultFragment {
    private String accountId;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // POAAccountMyAttentionConsultFragment uses the same key, so the two keep one stored
        // last-refresh time.
        cacheKey = "MY_POA_CONSULT_LIST";
        accountId = getArguments().getString("accountId");
    }

    @Override
    protected void requestList(String list_type, int page, CmsSubscriber<ConsultListDataEntity> subscriber) {
        // Makes the same call as the followed-account variant but passes false in the flag
        // position. The page size is 15.
        CTMediaCloudRequest.getInstance().requestMyConsultPOAList(accountId, AccountUtils.getMemberId(currentActivity), false, page, 15, ConsultListDataEntity.class, subscriber);
    }
}
