/*
 * Shows the consult list of a single account, whose id comes from the fragment arguments. It
 * replaces only the request of POAMyAttentionConsultFragment, so it also inherits that class's
 * hidden ask-question entry.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

import android.os.Bundle;

import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * 自定义的政务公众号咨询Fragment
 */
public class POAAccountConsultFragment extends POAMyAttentionConsultFragment {

    private String accountId;

    @Override
    protected void initData(Bundle savedInstanceState) {
        cacheKey = "POA_ACCOUNT_CONSULT_LIST";
        accountId = getArguments().getString("accountId");
    }

    @Override
    protected void requestList(String list_type, int page, CmsSubscriber<ConsultListDataEntity> subscriber) {
        // Neither list_type nor the selected area tag is sent. Only the account id, the page and a
        // page size of 15 go into the request.
        CTMediaCloudRequest.getInstance().requestPOAConsultList(accountId, page, 15, ConsultListDataEntity.class,
                subscriber);
    }
}
