/*
 * Landing screen that offers login and register with a slide animation. Tapping either button runs
 * animateOut, which moves the top panel up and the bottom panel and logo down over 700 ms. A
 * delayed handler message then opens the chosen screen with no transition. When the user comes
 * back, onRestart posts a message that runs animateIn, which plays the same moves in reverse.
 * onDestroy drops pending messages and ends the animation, so nothing queued starts a screen after
 * the activity is gone.
 */
package com.drabetro.cloud.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drabetro.cloud.base.BaseActivity;
import com.flyco.roundview.RoundTextView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.calnolor.cj_yun.R;

import app.share.StatusBarUtils;

@NBSInstrumented()
public class EHuiBanActivityLoginAndRegister extends BaseActivity {

    private ImageView backButton;
    private RoundTextView loginButton;
    private RoundTextView registerButton;
    private LinearLayout logoLayout;
    private RelativeLayout topLayout;
    private RelativeLayout bottomLayout;
    /**
     * Message codes: 1 opens the login screen, 2 runs animateIn and 3 opens the register screen.
     * The handler is built while the activity is constructed, so messages are handled on that
     * thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    Intent intent = new Intent(EHuiBanActivityLoginAndRegister.this,EHuiBanActivityLogin.class);
                    startActivity(intent);
                    overridePendingTransition(0,0);
                    break;
                case 2:
                    animateIn();
                    break;
                case 3:
                    Intent intentRegister = new Intent(EHuiBanActivityLoginAndRegister.this,EHuiBanActivityRegister.class);
                    startActivity(intentRegister);
                    overridePendingTransition(0,0);
                    break;
            }
        }
    };
    /**
     * A fresh set is made for each direction. The previous one is cancelled first so the in and
     * out animators never run at the same time.
     */
    private AnimatorSet animatorSet = new AnimatorSet();
    public void animateIn() {
        // The panels start off-screen, the top one 1500 px up and the bottom one and the logo 1000
        // px down, and all three slide to translation 0.
        ObjectAnimator btnAnimatorTop = ObjectAnimator.ofFloat(topLayout, "translationY", -1500,0);
        ObjectAnimator btnAnimatorBottom = ObjectAnimator.ofFloat(bottomLayout, "translationY", 1000,0);
        ObjectAnimator btnAnimatorLLogo = ObjectAnimator.ofFloat(logoLayout, "translationY", 1000,0);
        animatorSet.cancel();
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(btnAnimatorTop,btnAnimatorBottom,btnAnimatorLLogo);
        animatorSet.setDuration(700);
        animatorSet.start();

    }
    /**
     * Leaves the three panels off-screen at their end values. They stay there until animateIn runs
     * on restart.
     */
    public void animateOut() {
        animatorSet.cancel();
        animatorSet = new AnimatorSet();
        ObjectAnimator btnAnimatorTop = ObjectAnimator.ofFloat(topLayout, "translationY",0, -1500);
        ObjectAnimator btnAnimatorBottom = ObjectAnimator.ofFloat(bottomLayout, "translationY",0, 1000);
        ObjectAnimator btnAnimatorLLogo = ObjectAnimator.ofFloat(logoLayout, "translationY", 0,1000);
        animatorSet.playTogether(btnAnimatorTop,btnAnimatorBottom,btnAnimatorLLogo);
        animatorSet.setDuration(700);
        animatorSet.start();
    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBarStyle(this, 0, false);

        loginButton = (RoundTextView) findViewById(R.id.txtLogin);
        registerButton = (RoundTextView) findViewById(R.id.txtRegister);
        backButton = (ImageView) findViewById(R.id.ivBack);
        logoLayout = (LinearLayout) findViewById(R.id.llLogo);
        topLayout = (RelativeLayout) findViewById(R.id.rlTop);
        bottomLayout = (RelativeLayout) findViewById(R.id.rlBottom);

        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.txtLogin:
                animateOut();
                // The 600 ms delay is shorter than the 700 ms slide, so the login screen opens
                // about 100 ms before the panels stop.
                handler.sendEmptyMessageDelayed(1,600);
                break;
            case R.id.txtRegister:
                animateOut();
                // 900 ms is longer than the 700 ms slide, so the register screen opens only after
                // the panels have left.
                handler.sendEmptyMessageDelayed(3,900);
                break;
            case R.id.ivBack:
                // Finishes straight away, without the out animation.
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(null);
        // A null token removes every pending message, including a queued 1 or 3 that would
        // otherwise open a screen after this one is destroyed.
        handler.removeCallbacksAndMessages(null);
        // end() sets the running animation to its final values rather than leaving it mid-way.
        animatorSet.end();
        super.onDestroy();
    }


    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(EHuiBanActivityLoginAndRegister.class.getName());
        super.onRestart();
        // The panels were left off-screen by animateOut, so without this message the screen would
        // come back empty. animateIn runs 100 ms after the restart.
        handler.sendEmptyMessageDelayed(2,100);
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ehuiban_login_register;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(EHuiBanActivityLoginAndRegister.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, EHuiBanActivityLoginAndRegister.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(EHuiBanActivityLoginAndRegister.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();

    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(EHuiBanActivityLoginAndRegister.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(EHuiBanActivityLoginAndRegister.class.getName());
        super.onStop();
    }
}
