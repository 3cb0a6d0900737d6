/*
 * Lets the member change their nickname. initView fills the field from the stored account and
 * turns the title's right view into a save button, and save sends the trimmed name to the server.
 * Only once the server accepts it is the stored account changed and a LoginAccountEntity posted on
 * the EventBus, so screens listening for it read the account again. On failure the server's
 * message is shown and the screen stays open.
 */
package com.drabetro.cloud.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.TitlePageActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import de.greenrobot.event.EventBus;

/**
 * The screen for editing the member's account, opened from the Me page's name: it changes the
 * member's nickname at the server, keeps it on the stored account and tells the screens that show
 * the account (a LoginAccountEntity, as a new head does); an empty name is refused.
 */
public class EditAccountActivity extends TitlePageActivity {

    private EditText nicknameEdit;

    @Override
    protected int getTitleRes() {
        return R.string.title_edit_account;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_account;
    }

    @Override
    protected void initView() {
        super.initView();
        ((TitleView) findView(R.id.title_view)).initRightButton();
        TextView saveView = findView(R.id.title_right);
        saveView.setText(R.string.edit_save);
        saveView.setOnClickListener(this);
        nicknameEdit = findView(R.id.edit_nickname);
        AccountEntity account = AccountUtils.getAccountEntity(this);
        // With no stored account the field starts empty.
        if (account != null) {
            nicknameEdit.setText(account.getNickname());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_right) {
            save();
        }
    }

    private void save() {
        // Trimmed so that a name of spaces alone counts as empty and is refused before any request
        // is sent.
        final String nickname = nicknameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.show(this, R.string.nickname_empty);
            return;
        }
        client = CTMediaCloudRequest.getInstance().updateNickname(AccountUtils.getMemberId(this), nickname,
                String.class, new CmsSubscriber<String>(this) {
                    @Override
                    public void onSuccess(String data) {
                        // The account is read again when the answer arrives, and only its nickname
                        // is replaced before it is stored back.
                        AccountEntity account = AccountUtils.getAccountEntity(activity);
                        account.setNickname(nickname);
                        AccountUtils.setAccountEntity(activity, account);
                        // Posted as a login event, so that screens showing the account redraw it
                        // with the new name.
                        EventBus.getDefault().post(new LoginAccountEntity(LoginType.LOGIN, true));
                        ToastUtils.show(activity, R.string.save_success);
                        finish();
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtils.show(activity, error);
                    }
                });
    }
}
