package com.drabetro.cloud.activityapply;

import android.app.Dialog;
import android.view.View;

import com.cmstopcloud.librarys.utils.DialogUtils;

/**
 * The buttons of the refusal reason dialog, which only close it; the dialog closes itself after
 * either one.
 */
public class ReasonDialogListener implements DialogUtils.OnAlertDialogListener {

    @Override
    public void onPositiveClick(Dialog dialog, View view) {
    }

    @Override
    public void onNegativeClick(Dialog dialog, View view) {
    }
}
