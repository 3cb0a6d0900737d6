/*
 * Collects a name and an ID-card number, checks them, and after a two-second progress pause opens
 * the completion screen with both values as the "name" and "idCard" extras. initView routes the
 * back, clear and next controls to the activity's own onClick. It attaches one shared InputWatcher
 * to both fields and prepares the progress dialog. It also prepares a confirm dialog whose confirm
 * button opens the login screen and finishes this one. InputWatcher keeps the clear icons and the
 * next button's colour in step with whether each field holds text. onDestroy cancels the pending
 * timer and closes both dialogs, and the lifecycle overrides wrap their super calls in NBS
 * instrumentation hooks.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.ConfirmDialog;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.flyco.roundview.RoundTextView;
import com.flyco.roundview.RoundViewDelegate;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.calnolor.cj_yun.R;

import app.share.StatusBarUtils;

import java.util.Timer;
import java.util.TimerTask;

@NBSInstrumented
public class EHuiBanActivityRegister extends BaseActivity {
    private EditText nameEdit;
    private EditText idCardEdit;
    private ImageView clearNameIcon;
    private ImageView clearCardIcon;
    private RoundTextView nextButton;
    private ImageView backIcon;

    private Dialog progressDialog;
    private ConfirmDialog confirmDialog;
    /**
     * Assigned only when a fully validated next tap schedules the delayed navigation; onDestroy
     * cancels it so the scheduled task does not run after the screen is destroyed.
     */
    private Timer timer;
    /**
     * userName and idCard are written on each next tap and read by the timer task two seconds
     * later, so the extras carry the values from the most recent tap.
     */
    private String userName;
    private String idCard;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ehuiban_register;
    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBar(this, 0, true);

        backIcon = (ImageView) findViewById(R.id.ivBack);
        backIcon.setOnClickListener(this);
        nextButton = (RoundTextView) findViewById(R.id.txtNext);
        nextButton.setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.etName);
        idCardEdit = (EditText) findViewById(R.id.etIDCard);

        clearNameIcon = (ImageView) findViewById(R.id.ivClearName);
        clearNameIcon.setOnClickListener(this);
        clearCardIcon = (ImageView) findViewById(R.id.ivClearCard);
        clearCardIcon.setOnClickListener(this);

        // One watcher serves both fields; afterTextChanged ignores its argument and re-reads both
        // fields, so the result is the same whichever field changed.
        InputWatcher inputWatcher = new InputWatcher();
        nameEdit.addTextChangedListener(inputWatcher);
        idCardEdit.addTextChangedListener(inputWatcher);

        // Created once here and reused for every next tap, instead of building a dialog per tap.
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);

        // Built once with fixed title, content and button texts: confirm dismisses and goes to the
        // login screen, and cancel only dismisses.
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.getTitleView().setText("提示");
        confirmDialog.getContentView().setText("13800000000");
        confirmDialog.getConfirmView().setText("登录");
        confirmDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismissConfirmDialog();
                Intent intent = new Intent(EHuiBanActivityRegister.this, EHuiBanActivityLogin.class);
                startActivity(intent);
                // Finishing after startActivity removes this screen from the back stack, so
                // backing out of login does not return here.
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        confirmDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismissConfirmDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }


    /**
     * Checks null and isShowing so onDestroy can call it even when the dialog was never shown.
     */
    private void dismissConfirmDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click listener set in initView lands here; each early return below calls
        // onClickEventExit itself so enter and exit stay paired.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                overridePendingTransition(0, 0);// 入场动画, 出场动画
                break;
            case R.id.ivClearName:
                nameEdit.setText("");
                break;
            case R.id.ivClearCard:
                idCardEdit.setText("");
                break;
            // Checks run in this order: empty name, name format, empty ID number, ID format; the
            // first failure shows its toast and stops. For example, a valid name with an empty ID
            // field gives the empty-ID toast, and the format check is never reached.
            case R.id.txtNext:
                userName = nameEdit.getText().toString();
                idCard = idCardEdit.getText().toString();
                if (TextUtils.isEmpty(userName)) {
                    Toast.makeText(activity, "请输入姓名", Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (!StringUtils.isName(userName)) {
                    Toast.makeText(activity, "请输入正确的姓名", Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (TextUtils.isEmpty(idCard)) {
                    Toast.makeText(activity, "请输入身份证号码", Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (!StringUtils.isIdentityNumber(idCard)) {
                    Toast.makeText(activity, "身份证号码格式错误", Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // Reached only when all four checks pass; the dialog stays up until the scheduled
                // task cancels it.
                progressDialog.show();

                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The dialog is cancelled before navigating so it is not left over this
                        // screen when the user comes back.
                        progressDialog.cancel();
                        Intent intent = new Intent(EHuiBanActivityRegister.this,EHuiBanActivityRegisterComplete.class);
                        intent.putExtra("name", userName);
                        intent.putExtra("idCard", idCard);
                        startActivity(intent);
                    }
                };

                timer = new Timer();
                // java.util.Timer runs the task once, 2000 ms later, on the Timer's own thread
                // rather than the UI thread.
                timer.schedule(timerTask, 2000);

                break;


        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Text watcher shared by both input fields; only afterTextChanged does work.
     */
    class InputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (nameEdit.length() > 0) {
                clearNameIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space in the layout, so the field
                // does not shift when text appears or is cleared.
                clearNameIcon.setVisibility(View.INVISIBLE);
            }
            if (idCardEdit.length() > 0) {
                clearCardIcon.setVisibility(View.VISIBLE);
            } else {
                clearCardIcon.setVisibility(View.INVISIBLE);
            }
            // The colour only signals readiness (both fields non-empty); taps are accepted either
            // way, and onClick does its own validation.
            RoundViewDelegate iRoundButtonDelegate = nextButton.getDelegate();
            if (nameEdit.length() > 0 && idCardEdit.length() > 0) {
                iRoundButtonDelegate.setBackgroundColor(getResources().getColor(R.color.color_3D75C5));
            } else {
                iRoundButtonDelegate.setBackgroundColor(getResources().getColor(R.color.color_c5c4c4));
            }
        }
    }

    /**
     * Guarded the same way as dismissConfirmDialog, so onDestroy can call it in any state.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before the dialogs close, so no queued navigation runs once
        // teardown has begun.
        if (timer != null) {
            timer.cancel();
        }
        dismissProgressDialog();
        dismissConfirmDialog();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, EHuiBanActivityRegister.class.getName());
        // Back finishes this screen directly instead of going through the default key handling;
        // every other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, 0);// 入场动画, 出场动画
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end mark comes after, so the traced span
        // covers the base class's creation work.
        NBSTraceEngine.startTracing(EHuiBanActivityRegister.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(EHuiBanActivityRegister.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(EHuiBanActivityRegister.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(EHuiBanActivityRegister.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(EHuiBanActivityRegister.class.getName());
        super.onStop();
    }
}
