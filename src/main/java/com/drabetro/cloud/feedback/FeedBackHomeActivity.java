/*
 * Builds the feedback screen on TitlePageActivity: the base class asks for the title and layout,
 * initData reads the optional reported item, and initView uses it to show the "about" line, so
 * initData must run first. Tapping the title bar's right button runs send, which trims the text,
 * refuses an empty one with a toast, and posts it with the member id and the item's content id, or
 * an empty id when no item came. Success shows a toast and closes the screen; failure shows the
 * server's message and keeps the screen open.
 */
package com.drabetro.cloud.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.TitlePageActivity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * The feedback screen, opened after a sign-in made for feedback, or from a share sheet with the
 * item reported under "detail": it sends the member's text (about that item) to the server; an
 * empty text is refused.
 */
public class FeedBackHomeActivity extends TitlePageActivity {

    private NewsDetailEntity detail;
    private EditText contentEdit;

    @Override
    protected int getTitleRes() {
        return R.string.title_feedback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Null when the screen opens without an item, for example after a sign-in; initView and
        // send both check for that.
        detail = (NewsDetailEntity) getIntent().getSerializableExtra("detail");
    }

    @Override
    protected void initView() {
        super.initView();
        ((TitleView) findView(R.id.title_view)).initRightButton();
        TextView submitView = findView(R.id.title_right);
        submitView.setText(R.string.submit);
        // The activity handles the tap itself; onClick picks out this view by its id.
        submitView.setOnClickListener(this);
        if (detail != null) {
            TextView aboutView = findView(R.id.feedback_about);
            aboutView.setText(getString(R.string.feedback_about, detail.getTitle()));
            aboutView.setVisibility(View.VISIBLE);
        }
        contentEdit = findView(R.id.feedback_content);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_right) {
            send();
        }
    }

    private void send() {
        // trim makes text of only spaces count as empty, so it is refused below.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, R.string.feedback_empty);
            return;
        }
        // The request result goes into client, held by the base class.
        client = CTMediaCloudRequest.getInstance().sendFeedback(AccountUtils.getMemberId(this), content,
                detail == null ? "" : detail.getContentid(), String.class, new CmsSubscriber<String>(this) {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.show(activity, R.string.send_success);
                        // Closes only on success, so after a failure the typed text stays for
                        // another try.
                        finish();
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtils.show(activity, error);
                    }
                });
    }
}
