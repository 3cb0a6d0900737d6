/*
 * A title page whose body is the member's question list. The base class takes the title and layout
 * from the two resource getters, and initView puts the list fragment into that layout's container.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.TitlePageActivity;
import com.drabetro.cloud.politicalofficialaccount.fragment.POAMyConsultFragment;

/**
 * The member's own questions to government accounts (POAMyConsultFragment), opened after a
 * sign-in made for them.
 */
public class POAMyConsultActivity extends TitlePageActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_poa_my_consult;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.consult_page_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        // replace rather than add keeps one fragment in the container if this runs again.
        // commitNow attaches the fragment before initView returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.consult_page_container, new POAMyConsultFragment()).commitNow();
    }
}
