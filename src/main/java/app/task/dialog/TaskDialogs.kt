/*
 * Builds and shows the task screens' small modal dialogs: a two-button choice reported to a
 * listener, a self-closing success hint, a sign-in result, a level-upgrade notice and a level gift
 * card. Each public factory inflates a layout and wraps it in a Dialog with the custom_dialog
 * style. It then wires the click handlers and returns the dialog already shown, so callers only
 * keep the reference to dismiss it later. The upgrade and gift factories return null and show
 * nothing when given no entity. The last three dialogs close on a tap anywhere on their content
 * view.
 */
package app.task.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.task.entity.GradeEntity
import com.cmstopcloud.librarys.utils.BgTool
import com.cmstopcloud.librarys.utils.DialogUtils
import com.nostra13.universalimageloader.core.ImageLoader
import com.calnolor.cj_yun.R
import java.util.Timer
import java.util.TimerTask

class TaskDialogs {
    companion object {

        /**
         * Calls the listener while the dialog is still showing, then dismisses it whether or not a
         * listener was given.
         */
        private fun handlePositiveClick(
            listener: DialogUtils.OnAlertDialogListener?,
            dialog: Dialog,
            view: TextView,
            v: View?
        ) {
            listener?.onPositiveClick(dialog, view)
            dialog.dismiss()
        }

        private fun handleNegativeClick(
            listener: DialogUtils.OnAlertDialogListener?,
            dialog: Dialog,
            view: TextView,
            v: View?
        ) {
            listener?.onNegativeClick(dialog, view)
            dialog.dismiss()
        }

        /**
         * 选择单位对话框
         * @param context 上下文
         * @param listener 监听
         */
        fun createSelectUnitDialog(
            context: Context,
            listener: DialogUtils.OnAlertDialogListener?
        ): Dialog {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.task_select_unit_dialog_view, null)
            // Uses a bordered rounded-rectangle background with a white fill, drawn on the
            // inflated view because the dialog window itself is styled by custom_dialog.
            view.background = ShapeUtils.createRectangleGradientDrawableWithBorder(
                context.resources.getDimension(com.zt.player.R.dimen.DIMEN_8DP),
                ContextCompat.getColor(context, R.color.color_dedede),
                Color.WHITE, context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP)
            )
            val dialog = Dialog(context, R.style.custom_dialog)
            dialog.setContentView(view)
            val oneBtn = view.findViewById<TextView>(R.id.oneBtn)
            // The first button reports a negative click and the second a positive one; both close
            // the dialog afterwards.
            oneBtn.setOnClickListener { v: View? ->
                handleNegativeClick(
                    listener, dialog, oneBtn, v
                )
            }
            val twoBtn = view.findViewById<TextView>(R.id.twoBtn)
            twoBtn.setOnClickListener { v: View? ->
                handlePositiveClick(
                    listener, dialog, twoBtn, v
                )
            }
            val window = dialog.window
            // Only the width is set on the window's layout attributes, and this happens before
            // show; the height stays as the style or layout gives it.
            val lp = window?.attributes
            lp?.width = context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_280DP)
            window?.setGravity(Gravity.CENTER)
            // A dim amount between 0 and 1 darkens the activity behind the dialog only lightly.
            window?.setDimAmount(0.19f)
            dialog.show()
            return dialog
        }

        /**
         * 选择单位成功对话框
         * @param context 上下文
         * @param hintDelayedSeconds 延迟时间（秒）
         */
        fun createUnitSuccessDialog(context: Context, hintDelayedSeconds: Int = 2): Dialog {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.task_select_unit_success_view, null)
            // A filled rounded rectangle with no border, unlike the choice dialog.
            view.background = ShapeUtils.createRectangleGradientDrawable(
                context.resources.getDimension(com.zt.player.R.dimen.DIMEN_8DP),
                ContextCompat.getColor(context, R.color.color_BF000000)
            )
            val dialog = Dialog(context, R.style.custom_dialog)
            dialog.setContentView(view)
            val window = dialog.window
            val lp = window?.attributes
            lp?.width = context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_110DP)
            lp?.height = context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_110DP)
            window?.setGravity(Gravity.CENTER)
            // A dim amount of 0 leaves the screen behind the hint undimmed.
            window?.setDimAmount(0f)
            // A timer is started only for a positive delay; for 0 or less, nothing in this method
            // closes the dialog.
            if (hintDelayedSeconds > 0) {
                val timer = Timer()
                val task: TimerTask = DismissTimerTask(dialog, timer)
                // The multiplier 1000.toLong() makes the product a Long in milliseconds, so the
                // default of 2 seconds schedules the dismissal at 2000 ms.
                timer.schedule(task, hintDelayedSeconds * 1000.toLong())
            }
            dialog.show()
            return dialog
        }

        /**
         * 签到成功对话框
         * @param context 上下文
         * @param num 签到天数
         * @param integral 积分数
         */
        fun createSignInSuccessDialog(context: Context, num: Int, integral: Int): Dialog? {
            // The return type is nullable, but this path always builds, shows and returns a
            // dialog.
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.task_center_sign_in_success_dialog, null)
            val dialog = Dialog(context, R.style.custom_dialog)
            dialog.setContentView(view)
            val signTV = view.findViewById<TextView>(R.id.signInNumDayTV)
            val format = context.getString(R.string.sign_in_num_day)
            // The day count is substituted into the localized sign_in_num_day format string.
            val sign = String.format(format, num)
            signTV.text = sign
            //积分
            val integralTV = view.findViewById<TextView>(R.id.integralNumTV)
            val content = String.format(context.getString(R.string.congratulation_integral_num), integral)
            val spannableString = SpannableString(content)
            // The size span covers character index 4 to the end of the formatted text, so the text
            // must be at least 4 characters long or setSpan throws; for a 12-character text,
            // characters 4 to 11 are enlarged.
            spannableString.setSpan(
                AbsoluteSizeSpan(context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_20DP)),
                4, content.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            integralTV.text = spannableString
            // Clicking anywhere on the content view closes the dialog; it has no other button.
            view.setOnClickListener { v: View -> dismissSuccessDialog(dialog, v) }
            dialog.show()
            return dialog
        }

        /**
         * Runs once on the timer's own thread after the delay: it dismisses the dialog, then
         * cancels the timer so the timer's thread ends and no further tasks run.
         */
        private class DismissTimerTask(
            private val dialog: Dialog,
            private val timer: Timer
        ) : TimerTask() {
            override fun run() {
                dialog.dismiss()
                timer.cancel()
            }
        }

        private fun dismissSuccessDialog(dialog: Dialog, v: View?) {
            dialog.dismiss()
        }


        /**
         * 升级对话框，entity 为空时返回 null
         */
        fun createUpgradeDialog(context: Context, entity: GradeEntity?): Dialog? {
            // With no entity, nothing is inflated or shown, and the caller gets null.
            if (entity == null) return null
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.task_upgrade_dialog, null)
            val dialog = Dialog(context, R.style.custom_dialog)
            dialog.setContentView(view)
            val gradeNameTV = view.findViewById<TextView>(R.id.gradeNameTV)
            val deleteTV = view.findViewById<TextView>(R.id.deleteTV)
            // A null grade name is inserted as empty text rather than the word "null".
            val name = entity.name ?: ""
            val format = context.getString(R.string.upgrade_congratulation_text)
            val text = String.format(format, name)
            val spannableString = SpannableString(text)
            // The larger text size starts where the grade name first appears in the formatted
            // string and runs to its end, so any text after the name is enlarged as well.
            spannableString.setSpan(
                AbsoluteSizeSpan(context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_16DP)),
                text.indexOf(name),
                text.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            gradeNameTV.text = spannableString
            // BgTool styles the close text view with the delete icon string and the white colour
            // resource.
            BgTool.setTextColorAndIcon(
                context,
                deleteTV,
                R.string.text_icon_delete,
                R.color.color_ffffff,
                true
            )
            view.setOnClickListener { v: View -> dismissUpgradeDialog(dialog, v) }
            dialog.show()
            return dialog
        }

        private fun dismissUpgradeDialog(dialog: Dialog, v: View) {
            dialog.dismiss()
        }

        /**
         * 等级礼品对话框，entity 为空时返回 null
         */
        fun createGiftDialog(context: Context, entity: GradeEntity?): Dialog? {
            // As in the upgrade dialog, a null entity yields null and no dialog is shown.
            if (entity == null) return null
            val view: View = LayoutInflater.from(context).inflate(R.layout.task_grade_gift_dialog, null)
            val dialog = Dialog(context, R.style.custom_dialog)
            dialog.setContentView(view)

            val giftNameTV = view.findViewById<TextView>(R.id.giftNameTV)
            val giftImageView = view.findViewById<ImageView>(R.id.giftImageView)
            val giftInfoTV = view.findViewById<TextView>(R.id.giftInfoTV)
            val deleteTV = view.findViewById<TextView>(R.id.deleteTV)
            // Name and description are assigned as they come from the entity, with no null
            // replacement, unlike the upgrade dialog's name.
            giftNameTV.text = entity.name
            // The icon is loaded asynchronously by the shared ImageLoader instance, with display
            // options built around the icon_load drawable.
            ImageLoader.getInstance()
                .displayImage(entity.icon_url, giftImageView, ImageOptionsUtils.getOptions(R.drawable.icon_load))
            giftInfoTV.text = entity.desc
            BgTool.setTextColorAndIcon(context, deleteTV, R.string.text_icon_delete, R.color.color_ffffff, true)
            view.setOnClickListener { v: View -> dismissGiftDialog(dialog, v) }

            dialog.show()
            return dialog
        }

        private fun dismissGiftDialog(dialog: Dialog, v: View) {
            dialog.dismiss()
        }

    }
}
