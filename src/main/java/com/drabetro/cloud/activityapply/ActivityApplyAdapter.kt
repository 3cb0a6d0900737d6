/*
 * Shows each activity application as a list row and sends row taps to a listener. The adapter
 * inflates the row layout and passes each item, its position and the current listener to the
 * holder's bind. Bind fills in the texts and picks one of three exchange states: expired, verified
 * or not yet verified. Only the not-yet-verified state draws a QR code, which is built from the
 * exchange info on a worker thread and written to an image file. setListener must be called before
 * a row is tapped, because every click handler calls the listener with `!!`.
 */
package com.drabetro.cloud.activityapply

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.utils.QrCodeUtils
import com.cmstopcloud.librarys.utils.FileUtlis
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.calnolor.cj_yun.R
import java.io.File

class ActivityApplyAdapter(context: Context) : BaseRecyclerViewAdapter<ActivityApplyItem>(context) {

    /**
     * Finds its child views once in init; every bind then overwrites texts, visibility,
     * backgrounds and click listeners, so a recycled holder shows only the latest item.
     */
    class ActivityApplyViewHolder(item: View) : RecyclerViewWithHeaderFooter.BaseViewHolder(item) {
        private val context = itemView.context
        private val titleView: TextView
        private val codeView: TextView
        private val exchangeCodeView: TextView
        private val statusView: TextView
        private val qrCodeView: ImageView
        private val contentLayout: LinearLayout
        private val submitView: TextView
        private val detailView: TextView

        private var exchangeCode: String? = null
        /**
         * Path of the most recent QR image this holder started writing; it is set before the
         * worker thread starts and handed to onPhotoClick when the QR view is tapped.
         */
        private var qrFilePath: String? = null

        /**
         * The click lambdas capture pos, so each bind sets them again for the new position.
         */
        fun bind(act: ActivityApplyItem, listener: OnActivityApplyListener?, pos: Int) {
            titleView.text = "${context.resources.getString(R.string.act_title)} : ${act.title}"
            codeView.text = "${context.resources.getString(R.string.num_column)} : ${act.forms_id}"
            exchangeCodeView.text = "${context.resources.getString(R.string.exchange_code)} : ${act.exchange_info?.exchange_code}"

            exchangeCode = act.exchange_info?.exchange_code
            // 详情
            detailView.setOnClickListener { listener!!.onItemClick(pos) }
            // 显示二维码
            qrCodeView.setOnClickListener { listener!!.onPhotoClick(pos, qrFilePath!!) }
            // 输码
            submitView.setOnClickListener { listener!!.onCodeClick(pos) }

            // Exchange views appear only when the application is both audited and exchangeable
            // (both flags 1); every other combination hides all four views.
            if (act.isaudit == 1 && act.isexchange == 1) {
                exchangeCodeView.visibility = View.VISIBLE
                statusView.visibility = View.VISIBLE
                submitView.visibility = View.VISIBLE

                // 二维码是否过期
                if (act.is_code_expire()) {
                    statusView.text =
                        "${context.resources.getString(R.string.exchange_status)} : ${context.getString(R.string.overdue)}"
                    qrCodeView.visibility = View.GONE

                    submitView.text = context.resources.getString(R.string.overdue)
                    // Expired and verified rows get the same drawable, built from the same
                    // dimension and color; only the not-verified row uses the app theme color.
                    val overdueDrawable = ShapeUtils.createRectangleGradientDrawable(context.resources.getDimension(com.zt.player.R.dimen.DIMEN_90DP), context.resources.getColor(R.color.color_b3b3b3))
                    submitView.background = overdueDrawable
                } else { // 是否已经核销
                    if (act.code_status == 1) {
                        statusView.text =
                            "${context.resources.getString(R.string.exchange_status)} : ${context.getString(R.string.has_verification)}"
                        qrCodeView.visibility = View.GONE

                        submitView.text = context.resources.getString(R.string.has_verification)
                        val verificationDrawable = ShapeUtils.createRectangleGradientDrawable(context.resources.getDimension(com.zt.player.R.dimen.DIMEN_90DP), context.resources.getColor(R.color.color_b3b3b3))
                        submitView.background = verificationDrawable
                    } else {
                        statusView.text =
                            "${context.resources.getString(R.string.exchange_status)} : ${context.getString(R.string.not_verification)}"
                        // Hidden first, then shown only when exchange_info exists, so a row
                        // without exchange info shows no QR view.
                        qrCodeView.visibility = View.GONE
                        if (act.exchange_info != null) {
                            qrCodeView.visibility = View.VISIBLE
                            // The QR content is fastjson's JSON serialization of the whole
                            // exchange_info object, not just the code.
                            generateQrCode(JSON.toJSONString(act.exchange_info))
                        }

                        submitView.text = context.resources.getString(R.string.use_now)
                        val notVerificationDrawable = ShapeUtils.createRectangleGradientDrawable(context.resources.getDimension(com.zt.player.R.dimen.DIMEN_90DP), ActivityUtils.getThemeColor(context))
                        submitView.background = notVerificationDrawable
                    }
                }
            } else {
                exchangeCodeView.visibility = View.GONE
                statusView.visibility = View.GONE
                submitView.visibility = View.GONE
                qrCodeView.visibility = View.GONE
            }

            // A rejected application (isaudit == -1) gets a whole-row click that asks the listener
            // to show the refusal reason.
            if (act.isaudit == -1) {
                itemView.setOnClickListener {
                    listener!!.onReasonClick(pos)
                }
            }
        }

        /**
         * The file name carries the current time in milliseconds, so each call writes a new file.
         * createQRImage runs off the main thread, and only when it returns true is the file
         * decoded and set on the view through itemView.post. The image size comes from two
         * dimension resources.
         */
        private fun generateQrCode(content: String) {
            qrFilePath = "${FileUtlis.IMAGE_FLODER_PATH}${File.separator}qr_${System.currentTimeMillis()}.jpg"
            Thread {
                if (QrCodeUtils.createQRImage(content, itemView.context.resources.getDimensionPixelOffset(com.zt.player.R.dimen.DIMEN_118DP), itemView.context.resources.getDimensionPixelOffset(com.zt.player.R.dimen.DIMEN_97DP), null, qrFilePath)) {
                    itemView.post { qrCodeView.setImageBitmap(BitmapFactory.decodeFile(qrFilePath)) }
                }
            }.start()
        }

        // 缓存内部View对象
        init {
            titleView = item.findViewById(R.id.actTitle)
            codeView = item.findViewById(R.id.actCode)
            statusView = item.findViewById(R.id.exchange_status)
            exchangeCodeView = item.findViewById(R.id.exchange_code)
            qrCodeView = item.findViewById(R.id.iv_QRCode)
            submitView = item.findViewById(R.id.tv_submit)
            detailView = item.findViewById(R.id.tv_toDetail)
            contentLayout = item.findViewById(R.id.contentLayout)
        }
    }

    /**
     * Only ActivityApplyViewHolder instances are bound; any other holder type the base adapter
     * creates is left untouched.
     */
    override fun onBindItemViewHolder(holder: RecyclerViewWithHeaderFooter.BaseViewHolder, position: Int) {
        if (holder is ActivityApplyViewHolder) {
            holder.bind(mList[position], listener, position)
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewWithHeaderFooter.BaseViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.activity_apply_item_view, parent, false)

        return ActivityApplyViewHolder(view)
    }

    /**
     * Every pos is the adapter position given to bind; onPhotoClick also receives the QR image
     * path of that row.
     */
    interface OnActivityApplyListener {
        fun onItemClick(pos: Int)
        fun onReasonClick(pos: Int)
        fun onPhotoClick(pos: Int, path: String)
        fun onCodeClick(pos: Int)
    }

    /**
     * Null until setListener is called; bind receives whatever value it holds at bind time.
     */
    private var listener: OnActivityApplyListener? = null

    fun setListener(listener: OnActivityApplyListener) {
        this.listener = listener
    }
}
