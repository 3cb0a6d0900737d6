/*
 * Adapts the political official account consult list for consult questions. It sets its own cache
 * key and broadcast action, reads an area id from the menuItem argument, and sends that id with
 * each list request. Tapping the ask button opens the editor in consult mode once the user is
 * logged in. This happens either at once or from afterLogin, after a login that was started with
 * the ADDCONSULT type.
 */
package com.drabetro.cloud.consult.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.consult.activity.ConsultEditTabActivity;
import com.drabetro.cloud.consult.entity.ConsultAreaItemEntity;
import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.politicalofficialaccount.fragment.POAConsultListFragment;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calnolor.cj_yun.R;

import de.greenrobot.event.EventBus;

@NBSInstrumented
public class TwoConsultListFragment extends POAConsultListFragment
{
    private int areaId;
    private ConsultAreaItemEntity areaItem;

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        cacheKey = "CONSULT_LIST";
        broadcastAction = "first_consult";
        // Registers afterLogin for LoginAccountEntity events. This registration is what lets a
        // login started from the ask button continue into startEdit.
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
        areaItem = (ConsultAreaItemEntity) getArguments().getSerializable("menuItem");
        if (null != areaItem) {
            // Without a menuItem argument, areaId stays 0.
            areaId = areaItem.getAreaid();
        }
    }
    @Override
    protected void requestList(String action, int page, CmsSubscriber<ConsultListDataEntity> subscriber)
    {
        // Requests 15 items per page. selectedAreaId comes from the parent class, and areaId comes
        // from the menu item.
        CTMediaCloudRequest.getInstance().requestConsultMainList(selectedAreaId, action, 15, page, areaId, ConsultListDataEntity.class, subscriber);
    }

    @Override
    public void onClick(View v)
    {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ask_questions_rl:
                if (checkLogin(LoginType.ADDCONSULT)) {
                    startEdit();
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void afterLogin(LoginAccountEntity loginAccountEntity)
    {
        if (loginAccountEntity.isSuccess){
            // Only a successful login started for ADDCONSULT opens the editor. Logins started for
            // other purposes are ignored here.
            if (loginAccountEntity.loginType == LoginType.ADDCONSULT) {
                startEdit();
            }
        }
    }
    @Override
    protected void startEdit()
    {
        startActivity(new Intent(currentActivity, ConsultEditTabActivity.class).putExtra("isConsult",true));
        AnimationUtil.setActivityAnimation(currentActivity,0);
    }

    @Override
    protected void sendFirstBroadcast()
    {
        // The isfirstconsult flag defaults to true, so the broadcast is sent only until the flag
        // has been saved as false on the first run.
        isFirstLaunch = XmlUtils.getInstance(currentActivity).getKeyBooleanValue("isfirstconsult",true);
        if (isFirstLaunch){
            Intent mIntent = new Intent(broadcastAction);
            currentActivity.sendBroadcast(mIntent);
            XmlUtils.getInstance(currentActivity).saveKey("isfirstconsult",false);
        }
    }
}
