/*
 * Hosts CjyNewMyFragment as a standalone screen. The fragment is placed in the container with the
 * "isFromActivity" flag set. The activity registers with EventBus for TaskEntity events and
 * finishes itself when one arrives. It unregisters in onDestroy.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.cjy.task.entity.TaskEntity;
import com.drabetro.cloud.fragments.CjyNewMyFragment;
import com.mobile.auth.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import de.greenrobot.event.EventBus;

import app.share.StatusBarUtils;

@NBSInstrumented
public class MineActivity extends BaseFragmentActivity {
    /**
     * Starts this screen with no extras.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, MineActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        // The layout comes from the app's R class, while afterViewInit reads the container id from
        // the imported R of another package.
        return com.calnolor.cj_yun.R.layout.aty_mine;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void afterViewInit() {
        // The argument lets the fragment know it is hosted by this activity. replace ensures the
        // container holds only this fragment.
        Fragment fragment = new CjyNewMyFragment();
        Bundle args = new Bundle();
        args.putBoolean("isFromActivity",true);
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container,fragment);
        transaction.commit();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE,true);
        // The handler is looked up by the name "completeTask" with a TaskEntity parameter, so
        // renaming or changing that method breaks delivery.
        EventBus.getDefault().register(this, "completeTask", TaskEntity.class);
    }

    /**
     * Kept from shrinking because EventBus finds this method by its name.
     */
    @Keep
    public void completeTask(TaskEntity entity){
        // Any TaskEntity posted while registered closes the screen, whatever its contents.
        finish();
    }

    @Override
    public void onClick(View view) {
        // No views are handled here; only the tracing hooks run.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // These overrides only wrap the super lifecycle calls with performance-tracing hooks.
        NBSTraceEngine.startTracing(MineActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MineActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MineActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MineActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MineActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MineActivity.class.getName());
        super.onStop();
    }
}
