/*
 * Lists the consults of one followed account for the logged-in member, with page size 15. The
 * account id comes from the fragment arguments and the member id from AccountUtils.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

import android.os.Bundle;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * 政务公众号我关注的单个政务公众号的咨询是单独的接口
 *
 */
public class POAAccountMyAttentionConsultFragment extends POAMyAttentionConsultFragment {
    private String accountId;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // POAAccountMyConsultFragment uses the same key, so the two read and write one stored
        // last-refresh time.
        cacheKey = "MY_POA_CONSULT_LIST";
        accountId = getArguments().getString("accountId");
    }

    @Override
    protected void requestList(String list_type, int page, CmsSubscriber<ConsultListDataEntity> subscriber) {
        // Passes true where POAAccountMyConsultFragment passes false. list_type and the selected
        // area are ignored.
        CTMediaCloudRequest.getInstance().requestMyConsultPOAList(accountId, AccountUtils.getMemberId(currentActivity), true, page, 15, ConsultListDataEntity.class, subscriber);
    }
}
