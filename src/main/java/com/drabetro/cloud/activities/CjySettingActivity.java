package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.calnolor.cj_yun.R;
import com.calnolor.video.msgpush.mqtt.MqttMsgPush;
import com.drabetro.cloud.base.TitlePageActivity;

/**
 * The settings screen, opened from the Me page's settings button: the push switch, which starts or
 * stops the push service and keeps the choice (MqttMsgPush), off until it is turned on.
 */
public class CjySettingActivity extends TitlePageActivity {

    private MqttMsgPush push;

    @Override
    protected int getTitleRes() {
        return R.string.title_setting;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        push = new MqttMsgPush(getApplicationContext());
    }

    @Override
    protected void initView() {
        super.initView();
        CompoundButton pushSwitch = findView(R.id.setting_push_switch);
        pushSwitch.setChecked(push.getServiceState());
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean on) {
                if (on) {
                    // Stores the notification icon the push service's notices use.
                    push.initializeService();
                }
                push.setServiceEnable(on);
            }
        });
    }
}
