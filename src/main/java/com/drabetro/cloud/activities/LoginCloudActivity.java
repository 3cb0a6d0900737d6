/*
 * Signs a member in with a phone number and a code. The first button asks the server to send the
 * code to the trimmed number, and the submit button sends number and code together. On success the
 * account is stored, signedIn is set and the screen finishes. The e-HuiBan button opens that
 * sign-in above this screen. Every call to finish posts a LoginAccountEntity with signedIn and the
 * login type read at start, so a caller hears back whether or not the sign-in worked.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import de.greenrobot.event.EventBus;

/**
 * Sign-in with a phone number and the code the server sends to it, or the way into e-HuiBan's
 * sign-in and registration. When the screen closes it posts a LoginAccountEntity with the
 * LoginType it was opened for, successful or not.
 */
public class LoginCloudActivity extends BaseActivity {

    /**
     * Intent extra with the login type the caller is waiting on; without it the type is
     * LoginType.DEFAULT_TYPE.
     */
    public static final String LOGIN_TYPE = "loginType";

    private EditText phoneView;
    private EditText codeView;
    private int loginType;
    /**
     * Set only by a successful sign-in and read by finish; stays false on any other way out.
     */
    private boolean signedIn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_cloud;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loginType = getIntent().getIntExtra(LOGIN_TYPE, LoginType.DEFAULT_TYPE);
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.login_title);
        titleView.initLeftButton();
        phoneView = findView(R.id.login_phone);
        codeView = findView(R.id.login_code);
        findViewById(R.id.login_send_code).setOnClickListener(this);
        findViewById(R.id.login_submit).setOnClickListener(this);
        findViewById(R.id.login_ehuiban).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        // Read and trimmed on every click and shared by send-code and submit. It is not checked
        // here, so an empty number goes to the server and its error shows as a toast.
        String phone = phoneView.getText().toString().trim();
        if (v.getId() == R.id.login_send_code) {
            CTMediaCloudRequest.getInstance().sendLoginCode(phone, String.class, new CmsSubscriber<String>(this) {
                @Override
                public void onSuccess(String data) {
                    ToastUtils.show(activity, R.string.login_code_sent);
                }

                @Override
                public void onFailure(String error) {
                    ToastUtils.show(activity, error);
                }
            });
        } else if (v.getId() == R.id.login_ehuiban) {
            // Opened above this screen, which the e-HuiBan sign-in closes when it is done.
            startActivity(new Intent(this, EHuiBanActivityLoginAndRegister.class));
        } else if (v.getId() == R.id.login_submit) {
            // The code is trimmed as well, so stray spaces from pasting are dropped.
            String code = codeView.getText().toString().trim();
            CTMediaCloudRequest.getInstance().requestLogin(phone, code, AccountEntity.class,
                    new CmsSubscriber<AccountEntity>(this) {
                        @Override
                        public void onSuccess(AccountEntity account) {
                            // Stored before finish posts the event, so the account is already
                            // saved when listeners receive it.
                            AccountUtils.setAccountEntity(activity, account);
                            signedIn = true;
                            finish();
                        }

                        @Override
                        public void onFailure(String error) {
                            ToastUtils.show(activity, error);
                        }
                    });
        }
    }

    @Override
    public void finish() {
        // Posted before super.finish on every close. For example, leaving after a rejected code
        // posts (false, loginType).
        EventBus.getDefault().post(new LoginAccountEntity(signedIn, loginType));
        super.finish();
    }
}
