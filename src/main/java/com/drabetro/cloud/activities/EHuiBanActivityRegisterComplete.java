/*
 * Second registration step: takes the name and ID-card number passed as extras, collects a phone
 * number, an SMS code and a password, and submits all five in one registration request. The
 * send-code button checks the phone number and sends a code request. It starts a 60-second
 * CodeCountDownTimer that keeps the button disabled and shows the remaining seconds until onFinish
 * restores it. FormTextWatcher, shared by the three fields, toggles the clear and show-password
 * icons and tints the complete button. A failed registration leaves the form as typed. onDestroy
 * cancels the countdown and closes the progress dialog.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.EHuiBanRealNameAuthEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AppManager;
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

@NBSInstrumented
public class EHuiBanActivityRegisterComplete extends BaseActivity {

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private ImageView clearPhoneIcon;
    private ImageView clearCodeIcon;
    private ImageView clearPswIcon;
    private ImageView showPswIcon;
    private RoundTextView sendCodeButton;
    private RoundTextView completeButton;
    private ImageView backIcon;
    /**
     * True while the password shows as plain text; flipped after each swap of the transformation
     * method.
     */
    private boolean passwordVisible = false;
    private Dialog progressDialog;
    /**
     * Created once in initView and restarted on each accepted send-code tap; CountDownTimer.start
     * begins again from the full duration.
     */
    private CodeCountDownTimer codeTimer;
    /**
     * name and idCard come from initData; phone is written by sendVerifyCode and again by the
     * complete tap, and code and password only by the complete tap.
     */
    private String name,idCard,phone,code,password;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ehuiban_register_complete;
    }

    @Override
    protected void initView() {
        backIcon = (ImageView) findViewById(R.id.ivBack);
        backIcon.setOnClickListener(this);
        sendCodeButton = (RoundTextView) findViewById(R.id.txt_phone_code);
        sendCodeButton.setOnClickListener(this);
        completeButton = (RoundTextView) findViewById(R.id.txtComplete);
        completeButton.setOnClickListener(this);

        phoneEdit = (EditText) findViewById(R.id.etPhoneNum);
        codeEdit = (EditText) findViewById(R.id.etCode);
        passwordEdit = (EditText) findViewById(R.id.etPsw);

        clearPhoneIcon = (ImageView) findViewById(R.id.ivClearPhoneNum);
        clearPhoneIcon.setOnClickListener(this);
        clearCodeIcon = (ImageView) findViewById(R.id.ivClearPhoneCode);
        clearCodeIcon.setOnClickListener(this);
        clearPswIcon = (ImageView) findViewById(R.id.ivClearPsw);
        clearPswIcon.setOnClickListener(this);
        showPswIcon = (ImageView) findViewById(R.id.ivshowPsw);
        showPswIcon.setOnClickListener(this);

        // 60 000 ms in total with a 1000 ms tick, so the button counts down about once per second
        // for a minute.
        codeTimer = new CodeCountDownTimer(60 * 1000, 1000);
        FormTextWatcher formTextWatcher = new FormTextWatcher();
        phoneEdit.addTextChangedListener(formTextWatcher);
        passwordEdit.addTextChangedListener(formTextWatcher);
        codeEdit.addTextChangedListener(formTextWatcher);

        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);

    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra becomes an empty string, so registerAccount never passes null for name
        // or idCard.
        name = getIntent().getStringExtra("name");
        idCard = getIntent().getStringExtra("idCard");
        if (name == null){
            name = "";
        }
        if (idCard == null) {
            idCard = "";
        }

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivClearPhoneCode:
                codeEdit.setText("");
                break;
            case R.id.ivClearPhoneNum:
                phoneEdit.setText("");
                break;
            case R.id.ivClearPsw:
                passwordEdit.setText("");
                break;
            case R.id.ivshowPsw:
                // When visible, PasswordTransformationMethod masks the text and the hide icon is
                // loaded; otherwise HideReturnsTransformationMethod shows plain text with the show
                // icon.
                if (passwordVisible) {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    Glide.with(this).load(R.drawable.icon_hide).into(showPswIcon);
                } else {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    Glide.with(this).load(R.drawable.icon_show).into(showPswIcon);
                }
                // Moves the cursor to the end after the transformation swap so typing continues
                // after the last character.
                passwordEdit.setSelection(passwordEdit.length());
                passwordVisible = !passwordVisible;
                break;
            case R.id.txt_phone_code:
                // sendVerifyCode stores the typed number in phone; the repeated isMobileNO check
                // keeps the button enabled for a bad number, which already got its toast. A valid
                // number starts the countdown at once, without waiting for the request result.
                sendVerifyCode();
                if (!StringUtils.isMobileNO(phone)) {
                    break;
                }
                codeTimer.start();
                sendCodeButton.setEnabled(false);
                // Disabled and tinted for the length of the countdown; onFinish re-enables the
                // button and restores its colour.
                sendCodeButton.getDelegate().setBackgroundColor(0xFFA9BCD7);
                break;
            case R.id.txtComplete:
                // Only emptiness is checked here, in the order phone, code, password; the phone
                // format is checked only on the send-code path.
                phone = phoneEdit.getText().toString();
                code = codeEdit.getText().toString();
                password = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(activity, "请输入手机号", Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                registerAccount();
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 注册账户
     */
    private void registerAccount() {
        // Shown before the request starts; each callback dismisses it first, so it never outlives
        // the request.
        showProgressDialog();
        // Arguments go in the order name, password, idCard, phone, code, followed by two empty
        // strings and 1 passed as they stand; the entity class tells the subscriber what to parse
        // the response into.
        CTMediaCloudRequest.getInstance().eHuiBanRegister(name,password,idCard,phone,code,"","",1,EHuiBanRealNameAuthEntity.class, new CmsSubscriber<EHuiBanRealNameAuthEntity>(this){
            @Override
            public void onSuccess(EHuiBanRealNameAuthEntity entity) {
                dismissProgressDialog();
                Log.d("22222", "onSuccess: "+entity.toString());
                if (entity != null) {
                    entity.getRealnameauth();
                }
                // Once registered, this screen and the earlier registration and login screens are
                // finished through AppManager.
                finish();
                AppManager.getAppManager().finishActivity(EHuiBanActivityRegister.class);
                AppManager.getAppManager().finishActivity(EHuiBanActivityLoginAndRegister.class);
                AppManager.getAppManager().finishActivity(LoginCloudActivity.class);
            }

            // On failure the screen stays, with what was typed, and shows the reason.
            @Override
            public void onFailure(String msg) {
                dismissProgressDialog();
                Log.d("22222", "onFailure: "+msg);
                // Concatenating with an empty string turns msg into a String, so a null message
                // shows as the text null.
                Toast.makeText(EHuiBanActivityRegisterComplete.this, ""+msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // Reads the number here so the caller's isMobileNO check right after sees the same value.
        phone = phoneEdit.getText().toString();
        if (!StringUtils.isMobileNO(phone)) {
            Toast.makeText(activity, "手机号格式有误", Toast.LENGTH_SHORT).show();
            return;
        }

        // On success the result is only logged and nothing on screen changes; only a failure
        // message reaches the user, as a toast.
        CTMediaCloudRequest.getInstance().eHuiBanSendCode(phone,EHuiBanRealNameAuthEntity.class, new CmsSubscriber<EHuiBanRealNameAuthEntity>(this){
            @Override
            public void onSuccess(EHuiBanRealNameAuthEntity entity) {
                Log.d("22222", "onSuccess: "+entity.toString());
                if (entity != null) {
                    entity.getRealnameauth();
                }

            }

            @Override
            public void onFailure(String msg) {
                Log.d("22222", "onFailure: "+msg);
                Toast.makeText(EHuiBanActivityRegisterComplete.this, ""+msg.toString(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Shared by the phone, code and password fields; like the watcher on the first registration
     * screen, it re-reads every field on each change.
     */
    class FormTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (phoneEdit.length() > 0) {
                clearPhoneIcon.setVisibility(View.VISIBLE);
            } else {
                clearPhoneIcon.setVisibility(View.INVISIBLE);
            }
            if (codeEdit.length() > 0) {
                clearCodeIcon.setVisibility(View.VISIBLE);
            } else {
                clearCodeIcon.setVisibility(View.INVISIBLE);
            }
            // The show-password icon follows the same rule as the clear icon, since there is
            // nothing to reveal in an empty field.
            if (passwordEdit.length() > 0) {
                showPswIcon.setVisibility(View.VISIBLE);
                clearPswIcon.setVisibility(View.VISIBLE);
            } else {
                showPswIcon.setVisibility(View.INVISIBLE);
                clearPswIcon.setVisibility(View.INVISIBLE);
            }

            // Coloured as ready only when all three fields are non-empty; the complete tap still
            // runs its own checks.
            RoundViewDelegate iRoundButtonDelegate = completeButton.getDelegate();
            if (codeEdit.length() > 0 &&
                    phoneEdit.length() > 0 &&
                    passwordEdit.length() > 0) {
                iRoundButtonDelegate.setBackgroundColor(getResources().getColor(R.color.color_3D75C5));
            } else {
                iRoundButtonDelegate.setBackgroundColor(getResources().getColor(R.color.color_c5c4c4));
            }
        }
    }

    /**
     * Drives the send-code button's label while a code request is cooling down.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (sendCodeButton != null) {
                // Subtracting 1 before dividing makes exact multiples of a second show one lower:
                // 60000 ms gives 59999 / 1000 = 59, 1500 ms gives 1, and 1000 ms gives 0.
                sendCodeButton.setText(((millisUntilFinished - 1) / 1000) + "s重新发送");
            }
        }

        @Override
        public void onFinish() {
            // The null checks guard against a callback arriving before initView has assigned the
            // button.
            if (sendCodeButton != null) {
                sendCodeButton.setText("获取验证码");
                sendCodeButton.setEnabled(true);
                // Restores the enabled colour, set as an ARGB literal rather than from a colour
                // resource.
                sendCodeButton.getDelegate().setBackgroundColor(0xFF3D75C5);
            }
        }
    }

    /**
     * The isShowing check keeps a second show call from acting on a dialog that is already up.
     */
    public void showProgressDialog() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only records the key for instrumentation; back and every other key keep the default
        // behaviour.
        NBSActionInstrumentation.onKeyDownAction(keyCode, EHuiBanActivityRegisterComplete.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(EHuiBanActivityRegisterComplete.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(EHuiBanActivityRegisterComplete.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }



    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(EHuiBanActivityRegisterComplete.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(EHuiBanActivityRegisterComplete.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(EHuiBanActivityRegisterComplete.class.getName());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further onTick and onFinish calls on the button after the screen is
        // destroyed.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        dismissProgressDialog();
        super.onDestroy();
    }

}
