/*
 * Builds two live-room dialogs from one companion helper: an HTML description that slides up from
 * the bottom, and a seat list that slides in from the end edge. Both inflate a layout into a
 * Dialog with the custom_dialog style. Both wire a close view whose tap area is widened by
 * expandTouchArea, then size the window and turn off dimming before showing it.
 */
package com.drabetro.cloud.cjy.live

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.widget.TextView
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.live.entity.Seat
import com.drabetro.cloud.cjy.live.view.LiveSeatsView
import com.drabetro.cloud.jssdk.JSSDK
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.cloud.webview.CmsWebView
import com.drabetro.cloud.webview.CmsWebViewClient
import com.calnolor.cj_yun.R

class LiveDialogs{
    companion object Helper{
        fun showDescDialog(context: Context, title: String?, content: String?){
            // TextUtils.isEmpty is true for both null and "", so no dialog is built when there is
            // nothing to render; a null or empty title is still allowed.
            if (TextUtils.isEmpty(content)) return
            val dialog = Dialog(context, R.style.custom_dialog)
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.live_shopping_vertical_des_dialog_view, null)
            val radius = context.resources.getDimension(com.zt.player.R.dimen.DIMEN_10DP)
            // Eight corner-radius values: the first four take the 10dp dimension, the last four
            // are zero, over a translucent dark fill.
            view.background = ShapeUtils.createRectangleGradientDrawable(floatArrayOf(radius, radius, radius ,radius, 0f, 0f, 0f, 0f), context.resources.getColor(R.color.color_cc000000))
            dialog.setContentView(view)
            val tvTitle = view.findViewById<TextView>(R.id.dialog_title)
            tvTitle.text = title
            val mCloseLive = view.findViewById<View>(R.id.close_image)
            mCloseLive.setOnClickListener { dialog.dismiss() }
            val padding = context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP)
            // The same padding goes on every side, so the close view's tap target grows by 10dp in
            // each direction once layout has run.
            expandTouchArea(mCloseLive, padding, padding, padding, padding)
            val webview = view.findViewById<CmsWebView>(R.id.webview)
            webview.settings.setSupportZoom(false)
            // The context must be an Activity here; any other Context makes this cast throw before
            // the dialog is shown.
            val jsBridge = JSSDK((context as Activity), webview)
            webview.setWebViewClient(CmsWebViewClient(context, jsBridge, null))
            // With no base URL, the HTML is loaded as standalone content decoded as UTF-8, and
            // about:blank is its history entry.
            webview.loadDataWithBaseURL(null, content, "text/html", "UTF-8", "about:blank")
            val window = dialog.window
            window?.setGravity(Gravity.BOTTOM)
            window?.setWindowAnimations(R.style.AnimBottom)
            val layoutParams = window?.attributes
            layoutParams?.width = ScreenUtils.getScreenWidth(context)
            // The sheet spans the full screen width and all but 154dp of the screen height, and
            // the bottom gravity above anchors it.
            layoutParams?.height = ScreenUtils.getScreenHeight(context) - context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_154DP)
            window?.attributes = layoutParams
            // Zero dim leaves the screen behind the dialog undarkened.
            window?.setDimAmount(0f)
            dialog.show()
        }

        /**
         * Returns the shown Dialog so the caller can keep it and dismiss it later; seats is handed
         * to LiveSeatsView as is, null included.
         */
        fun showSeatsDialog(context: Context, seats: List<Seat>?, listener: ((View, Seat) -> Unit)?): Dialog {
            val dialog = Dialog(context, R.style.custom_dialog)
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.live_shopping_vertical_more_seats_dialog_view, null)
            view.setBackgroundColor(context.resources.getColor(R.color.color_cc000000))
            dialog.setContentView(view)
            val mCloseLive = view.findViewById<View>(R.id.close_image)
            mCloseLive.background = ShapeUtils.createRectangleGradientDrawable(context.resources.getDimension(com.zt.player.R.dimen.DIMEN_2DP), context.resources.getColor(R.color.color_ffffff))
            mCloseLive.alpha = 0.7f
            mCloseLive.setOnClickListener { dialog.dismiss() }
            val margin = context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP)
            expandTouchArea(mCloseLive, margin, margin, margin, margin)
            val rvShopSeat = view.findViewById<LiveSeatsView>(R.id.moreSeatsLayout)
            rvShopSeat.setSeats(seats, true)
            // Picking a seat closes the panel first, then reports the tapped view and seat to the
            // listener if one was given.
            rvShopSeat.setCallBack { itemView, item ->
                dialog.dismiss()
                listener?.invoke(itemView, item)
            }
            val window = dialog.window
            window?.setGravity(Gravity.END)
            window?.setWindowAnimations(R.style.AnimRight)
            val layoutParams = window?.attributes
            // The panel is a fixed 227dp wide, full screen height, and sits against the end edge.
            layoutParams?.width = context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_227DP)
            layoutParams?.height = ScreenUtils.getScreenHeight(context)
            window?.attributes = layoutParams
            window?.setDimAmount(0f)
            dialog.show()
            return dialog
        }

        /**
         * Grows the view's hit rectangle by the four amounts and installs it as a TouchDelegate on
         * the parent; the parent must be a View or the cast throws.
         */
        private fun expandTouchArea(container: View, height: Int, width: Int, paddingRight: Int, paddingBottom: Int) {
            (container.parent as View).post {
                container.isEnabled = true
                val bounds = Rect()
                container.getHitRect(bounds)
                // Example: with 30px for every argument, bounds 0,0,48,48 become -30,-30,78,78.
                bounds.top -= height
                bounds.bottom += width
                bounds.left -= paddingRight
                bounds.right += paddingBottom
                val touchDelegate = TouchDelegate(bounds, container)
                // A view holds a single touch delegate, so this replaces any delegate set on the
                // parent before.
                if (container.parent is View) {
                    (container.parent as View).touchDelegate = touchDelegate
                }
            }
        }
    }
}
