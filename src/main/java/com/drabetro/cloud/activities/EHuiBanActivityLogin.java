/*
 * Login form with two tabs. Selecting a tab switches the first field's hint and sets loginType to
 * 0 or 1. One InputWatcher is attached to both fields; on every edit it rechecks both fields,
 * shows or hides the clear and show-password icons, and recolours the next button. All clicks go
 * through onClick by view id. Back, whether the icon or the hardware key, finishes with no
 * transition animation. The clear icons empty a field, the eye icon toggles password masking, and
 * next closes this screen together with EHuiBanActivityLoginAndRegister and LoginCloudActivity
 * through AppManager. The watcher only changes the next button's colour, so next can be tapped
 * while the fields are empty.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.activityapply.TabEntity2;
import com.cmstopcloud.librarys.utils.AppManager;
import com.flyco.roundview.RoundTextView;
import com.flyco.roundview.RoundViewDelegate;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.textfield.TextInputLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.calnolor.cj_yun.R;

import app.share.StatusBarUtils;

import java.util.ArrayList;

@NBSInstrumented()
public class EHuiBanActivityLogin extends BaseActivity {
    private CommonTabLayout tabLayout;
    /**
     * Filled with exactly two entries in initView before setTabData. Tab position 0 is the first
     * entry added.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ImageView backButton;
    private RoundTextView nextButton;
    private EditText creditCodeEdit;
    private TextInputLayout creditCodeLayout;
    /**
     * Set to 0 for tab position 0 and to 1 for any other position. It changes only in onTabSelect,
     * so it keeps its default of 0 until the user switches tabs.
     */
    private int loginType;
    private EditText passwordEdit;
    private ImageView clearNumButton;
    private ImageView clearPswButton;
    private ImageView showPswButton;
    /**
     * Tracks whether the password is currently shown as plain text. onClick switches the
     * transformation first and then flips this flag.
     */
    private boolean passwordVisible = false;

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBarStyle(this, 0, true);
        tabLayout = (CommonTabLayout) findViewById(R.id.tablayout);

        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);

        nextButton = (RoundTextView) findViewById(R.id.txtNext);
        nextButton.setOnClickListener(this);

        creditCodeEdit = (EditText) findViewById(R.id.etCreditCode);
        creditCodeLayout = (TextInputLayout) findViewById(R.id.etCreditCodeLayout);

        passwordEdit = (EditText) findViewById(R.id.etPsw);
        clearPswButton = (ImageView) findViewById(R.id.ivClearPsw);
        clearPswButton.setOnClickListener(this);
        clearNumButton = (ImageView) findViewById(R.id.ivClearNum);
        clearNumButton.setOnClickListener(this);
        showPswButton = (ImageView) findViewById(R.id.ivshowPsw);
        showPswButton.setOnClickListener(this);

        // The order matters, because onTabSelect maps position 0 to the phone/ID hint and every
        // other position to the credit-code hint.
        mTabEntities.add(new TabEntity2("自然人登录"));
        mTabEntities.add(new TabEntity2("法人登录"));

        // One shared watcher is enough, because afterTextChanged reads both fields no matter which
        // one changed.
        InputWatcher inputWatcher = new InputWatcher();
        passwordEdit.addTextChangedListener(inputWatcher);
        creditCodeEdit.addTextChangedListener(inputWatcher);

        tabLayout.setTabData(mTabEntities);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // With only two tabs, the else branch covers position 1.
                if (position == 0) {
                    creditCodeLayout.setHint(getResources().getString(R.string.phone_idcard));
                    loginType = 0;
                } else {
                    creditCodeLayout.setHint(getResources().getString(R.string.credit_code));
                    loginType = 1;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                // Passing 0 for both animations removes the exit transition. It is called after
                // finish() so that it applies to this closing screen.
                this.overridePendingTransition(0, 0);
                break;
            case R.id.ivClearNum:
                // Setting empty text fires the watcher, which then hides the clear icon and greys
                // the next button.
                creditCodeEdit.setText("");
                break;
            case R.id.ivClearPsw:
                passwordEdit.setText("");
                break;
            case R.id.ivshowPsw:
                // If the password is visible, it is masked again and the hide icon is shown.
                // Otherwise HideReturnsTransformationMethod displays the characters and the show
                // icon is loaded.
                if (passwordVisible) {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    Glide.with(this).load(R.drawable.icon_hide).into(showPswButton);
                } else {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    Glide.with(this).load(R.drawable.icon_show).into(showPswButton);
                }
                // Puts the cursor back at the end of the text after the display mode changes. For
                // example, a 6-character password gets selection 6.
                passwordEdit.setSelection(passwordEdit.length());
                passwordVisible = !passwordVisible;
                break;
            case R.id.txtNext:
                // Closes this screen and the two earlier screens by class, so the user returns to
                // whatever was below them in the task.
                finish();
                AppManager.getAppManager().finishActivity(EHuiBanActivityLoginAndRegister.class);
                AppManager.getAppManager().finishActivity(LoginCloudActivity.class);
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, EHuiBanActivityLogin.class.getName());
        // Handles back here instead of in super, so the finish is also done without a transition.
        // Returning false reports the event as not consumed, and super.onKeyDown is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            this.overridePendingTransition(0, 0);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ehuiban_login;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(EHuiBanActivityLogin.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(EHuiBanActivityLogin.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(EHuiBanActivityLogin.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();

    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(EHuiBanActivityLogin.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(EHuiBanActivityLogin.class.getName());
        super.onStop();
    }


    class InputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // INVISIBLE rather than GONE keeps the icon's space, so the field layout does not
            // shift as text is typed or cleared.
            if (creditCodeEdit.length() > 0) {
                clearNumButton.setVisibility(View.VISIBLE);
            } else {
                clearNumButton.setVisibility(View.INVISIBLE);
            }

            if (passwordEdit.length() > 0) {
                showPswButton.setVisibility(View.VISIBLE);
                clearPswButton.setVisibility(View.VISIBLE);
            } else {
                showPswButton.setVisibility(View.INVISIBLE);
                clearPswButton.setVisibility(View.INVISIBLE);
            }
            RoundViewDelegate delegate = nextButton.getDelegate();
            // Both fields must hold at least one character for the active colour. For example, "a"
            // plus an empty password still gives the grey colour_c5c4c4.
            if (creditCodeEdit.length() > 0 && passwordEdit.length() > 0) {
                delegate.setBackgroundColor(getResources().getColor(R.color.color_3D75C5));
            } else {
                delegate.setBackgroundColor(getResources().getColor(R.color.color_c5c4c4));
            }
        }
    }
}
