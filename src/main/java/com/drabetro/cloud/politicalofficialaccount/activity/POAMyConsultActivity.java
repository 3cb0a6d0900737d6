package com.drabetro.cloud.politicalofficialaccount.activity;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.TitlePageActivity;

/**
 * The member's own questions to government accounts, opened after a sign-in made for them.
 */
public class POAMyConsultActivity extends TitlePageActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_poa_my_consult;
    }
}
