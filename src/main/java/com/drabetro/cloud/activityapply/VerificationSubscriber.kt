/*
 * Handles the reply to a code verification started from the fragment's input dialog. On success it
 * shows a toast, closes the dialog and asks the fragment to reload that row's status. On failure
 * it only shows the error, leaving the dialog open.
 */
package com.drabetro.cloud.activityapply

import android.app.Dialog
import android.content.Context
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.drabetro.ctmediacloud.base.ResultEntity
import com.cmstopcloud.librarys.utils.ToastUtils
import com.calnolor.cj_yun.R

class VerificationSubscriber internal constructor(private val fragment: ActivityApplyFragment,
                                                  private val dialog: Dialog,
                                                  private val position: Int, context: Context?)
    : CmsSubscriber<ResultEntity?>(context) {
    override fun onSuccess(data: ResultEntity?) {
        ToastUtils.show(fragment.context, R.string.verification_success)
        dialog.dismiss()
        // The row is reloaded from the server, so its expired or verified state comes from the new
        // data.
        fragment.refreshItemStatus(position)
    }

    override fun onFailure(error: String?) {
        ToastUtils.show(fragment.context, error)
    }
}
