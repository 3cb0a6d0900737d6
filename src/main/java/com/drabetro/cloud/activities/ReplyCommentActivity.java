package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.base.BaseActivity;

/**
 * The comment box: a text field and a send button over the screen below; a subclass posts the
 * text where it belongs. A tap outside the box closes it.
 */
public abstract class ReplyCommentActivity extends BaseActivity {

    protected EditText commentEdit;
    protected Dialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.reply_comment_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        commentEdit = findViewById(R.id.commentEdit);
        findViewById(R.id.reply_send).setOnClickListener(this);
        findViewById(R.id.reply_outside).setOnClickListener(this);
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(new ProgressBar(this));
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reply_send) {
            submitComment();
        } else if (v.getId() == R.id.reply_outside) {
            finishActi(this, -1);
        }
    }

    /** Sends the text of commentEdit. */
    protected abstract void submitComment();

    protected void showToast(int textRes) {
        ToastUtils.show(this, textRes);
    }
}
