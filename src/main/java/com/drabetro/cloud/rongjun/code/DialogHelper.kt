/*
 * Builds and shows two custom dialogs from a companion object: a centred message box with up to
 * two buttons, and a bottom sheet listing PersonAttr entries. Each public method inflates its
 * layout, wires the views, places the window, calls show() and returns the already visible Dialog
 * so callers can dismiss it themselves. Button taps go through the private handlers. These call
 * the optional callback first and then dismiss, so a callback still sees the dialog open.
 */
package com.drabetro.cloud.rongjun.code

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.utils.ScreenUtils
import com.cmstopcloud.librarys.utils.DialogUtils
import com.calnolor.cj_yun.R

/**
 * Dialog 帮助类
 *
 */
class DialogHelper {

    companion object DialogFactory {
        /**
         * Routes the second (right-hand) button to onPositiveClick, passing that button's
         * TextView; the btn argument is not read. The dialog is dismissed after the callback, and
         * it is dismissed even when listener is null.
         */
        private fun handlePositiveClick(
            listener: DialogUtils.OnAlertDialogListener?,
            dialog: Dialog,
            tv: TextView?,
            btn: View,
        ) {
            // 处理确定事件
            listener?.onPositiveClick(dialog, tv)
            dialog.dismiss()
        }

        /**
         * Does the same as handlePositiveClick for the first button, calling onNegativeClick
         * before dismissing.
         */
        private fun handleNegativeClick(
            listener: DialogUtils.OnAlertDialogListener?,
            dialog: Dialog,
            tv: TextView?,
            btn: View,
        ) {
            // 处理取消事件
            listener?.onNegativeClick(dialog, tv)
            dialog.dismiss()
        }

        private fun dismissDialog(dialog: Dialog, v: View?) {
            dialog.dismiss()
        }

        /**
         * Hands whatever adapter.list holds at tap time to the callback, then dismisses. With a
         * null callback, the tap only closes the sheet.
         */
        private fun confirmSelection(function: ((List<PersonAttr>) -> Unit)?, adapter: PersonAttrAdapter, dialog: Dialog, v: View?) {
            function?.let {
                val selectedAttrs = adapter.list
                it(selectedAttrs)
            }
            dialog.dismiss()
        }

        /**
         * 中间确定提示框
         */
        fun showCenterReasonDialog(
            context: Context,
            title: String?,
            content: String?,
            oneBtnText: String?,
            twoBtnText: String?,
            listener: DialogUtils.OnAlertDialogListener?,
        ): Dialog {
            val dialog = Dialog(context, R.style.custom_dialog)
            val contentView: View = LayoutInflater.from(context).inflate(R.layout.rongjun_center_reason_dialog_view, null)
            contentView.background = ShapeUtils.createRectangleGradientDrawableWithBorder(
                context.resources.getDimension(R.dimen.DIMEN_4DP),
                ContextCompat.getColor(context, R.color.color_dedede),
                Color.WHITE,
                context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP)
            )
            dialog.setContentView(contentView)
            val titleTV = contentView.findViewById<TextView>(R.id.titleTV)
            // Null or empty text hides the view entirely. For example, a null title leaves only
            // the content and buttons.
            titleTV.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
            titleTV.text = title

            val contentTV = contentView.findViewById<TextView>(R.id.contentTV)
            contentTV.visibility = if (TextUtils.isEmpty(content)) View.GONE else View.VISIBLE
            contentTV.text = content
            // Makes content that is longer than the TextView's visible area scrollable by touch.
            contentTV.movementMethod = ScrollingMovementMethod.getInstance()

            val oneBtn = contentView.findViewById<TextView>(R.id.oneBtn)
            oneBtn.visibility = if (TextUtils.isEmpty(oneBtnText)) View.GONE else View.VISIBLE
            oneBtn.text = oneBtnText
            // The first button is the negative action and the second is the positive one. Passing
            // a null oneBtnText with a non-empty twoBtnText gives a single confirm button.
            oneBtn.setOnClickListener {
                handleNegativeClick(listener, dialog, oneBtn, it)
            }

            val twoBtn = contentView.findViewById<TextView>(R.id.twoBtn)
            val lineView = contentView.findViewById<View>(R.id.lineView)
            // lineView is shown and hidden together with the second button, so it appears only
            // when twoBtnText is non-empty.
            if (TextUtils.isEmpty(twoBtnText)) {
                twoBtn.visibility = View.GONE
                lineView.visibility = View.GONE
            } else {
                twoBtn.visibility = View.VISIBLE
                lineView.visibility = View.VISIBLE
            }
            twoBtn.text = twoBtnText
            twoBtn.setOnClickListener {
                handlePositiveClick(listener, dialog, twoBtn, it)
            }

            val window = dialog.window
            val params = window?.attributes
            params?.width = context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_270DP)
            window?.setGravity(Gravity.CENTER)
            // A dim amount of 0 leaves whatever is behind the dialog undimmed.
            window?.setDimAmount(0f)

            // 展示对话框
            dialog.show()

            return dialog
        }

        /**
         * 人员属性选择弹框
         */
        fun showVeteranSelectDialog(
            context: Context,
            list: List<PersonAttr>?,
            function: ((List<PersonAttr>) -> Unit)?,
        ): Dialog {
            val dialog = Dialog(context, R.style.custom_dialog)
            val contentView: View = LayoutInflater.from(context).inflate(R.layout.rongjun_veteran_select_dialog_view, null)
            val radius = context.resources.getDimension(com.zt.player.R.dimen.DIMEN_10DP)
            contentView.background = ShapeUtils.createRectangleGradientDrawable(
                floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f),
                ContextCompat.getColor(context, R.color.color_ffffff)
            )
            dialog.setContentView(contentView)
            contentView.findViewById<View>(R.id.cancelTV).setOnClickListener {
                dismissDialog(dialog, it)
            }

            val certainTV = contentView.findViewById<View>(R.id.certainTV)
            val personRV = contentView.findViewById<RecyclerView>(R.id.recyclerView)
            personRV.layoutManager = LinearLayoutManager(context)
            val adapter = PersonAttrAdapter(context)
            personRV.adapter = adapter
            // list is handed to setList even when null; what happens with null is up to
            // PersonAttrAdapter.
            adapter.setList(list)
            certainTV.setOnClickListener {
                confirmSelection(function, adapter, dialog, it)
            }
            val window = dialog.window
            window?.setGravity(Gravity.BOTTOM)
            window?.setWindowAnimations(R.style.AnimBottom)
            val params = window?.attributes
            // Gives the sheet the full screen width and a fixed 240dp height. These values are
            // written back through window.attributes so the window applies them.
            params?.width = ScreenUtils.getScreenWidth(context)
            params?.height = context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_240DP)
            window?.attributes = params

            // 展示对话框
            dialog.show()

            return dialog
        }
    }
}
