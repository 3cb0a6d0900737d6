package com.drabetro.cloud.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.calnolor.cj_yun.R;

/**
 * A dialog with a title, a text and two buttons, whose texts and clicks its screen sets.
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_confirm);
    }

    public TextView getTitleView() {
        return findViewById(R.id.confirm_title);
    }

    public TextView getContentView() {
        return findViewById(R.id.confirm_content);
    }

    public TextView getConfirmView() {
        return findViewById(R.id.confirm_ok);
    }

    public TextView getCancelView() {
        return findViewById(R.id.confirm_cancel);
    }
}
