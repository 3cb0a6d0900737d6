package com.drabetro.cloud.consult.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.calnolor.cj_yun.R;

/** Shows a notice with one button that closes it. */
public class ConsultNoticeDialog {

    public static void show(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.lib_sureTitle, null).show();
    }
}
