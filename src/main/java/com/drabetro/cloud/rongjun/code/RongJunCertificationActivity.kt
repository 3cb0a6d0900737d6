/*
 * Runs a form screen that collects personal details, chosen person attributes, a district and
 * three photos, then uploads the photos and submits everything. Edits and picker results call
 * updateApplyButton, which enables the apply button once every required field is filled. The apply
 * button runs format checks and then startUploadFlow. That queues the three photos, waits for
 * MediaUtils to post message 300, and uploads the queue one file at a time through uploadNextFile.
 * When the queue is empty, submitApplication sends the form. imageTarget, pendingUploads and
 * uploadedFiles are shared between click handlers, the activity result and the upload callbacks,
 * so their order of use matters.
 */
package com.drabetro.cloud.rongjun.code

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.entities.FileEntity
import com.drabetro.cloud.entities.ReplySensitive
import com.drabetro.cloud.entities.UploadFileEntity
import com.drabetro.cloud.rongjun.code.entity.RongJunSettingEntity
import com.drabetro.cloud.utils.ImageDisplayUtils
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber
import com.drabetro.ctmediacloud.base.UploadSubscriber
import com.cmstopcloud.librarys.utils.DialogUtils
import com.cmstopcloud.librarys.utils.FileUtlis
import com.cmstopcloud.librarys.utils.MediaUtils
import com.cmstopcloud.librarys.utils.StringUtils
import com.cmstopcloud.librarys.utils.ToastUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.calnolor.cj_yun.R

import app.share.ErrorLogger
import app.share.PermissionUtils

import kotlinx.android.synthetic.main.rongjun_code_certification_fragment.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 融军码申领
 */
class RongJunCertificationActivity : BaseActivity(), TextWatcher, RadioGroup.OnCheckedChangeListener {

    /**
     * Set by onClick before the image source dialog opens, and read in onActivityResult to decide
     * which photo slot the result fills: 0 front, 1 back, 2 the retired card.
     */
    private var imageTarget = 0 // 点击的哪个图片 0 1 2
    /**
     * Local file paths, not URLs. Each one must be non-empty for isFormValid, and startUploadFlow
     * queues them in this order as indices 0, 1 and 2.
     */
    private var idFrontPath: String? = null // 正面照片地址
    private var idBackPath: String? = null  // 反面照片地址
    private var retiredCardPath: String? = null // 退伍证图片地址

    /**
     * The birthday picker is built once in initView. The other two are rebuilt on every click, so
     * their lower bound follows the birthday or enlisted date currently shown.
     */
    private var birthdayPicker: com.bigkoo.pickerview.view.TimePickerView? = null // 出生日期
    private var enlistedTimePicker: com.bigkoo.pickerview.view.TimePickerView? = null // 入伍时间
    private var retirementTimePicker: com.bigkoo.pickerview.view.TimePickerView? = null // 退伍时间

    /**
     * Starts as the "man" string in initData and is replaced by onCheckedChanged. The display
     * string itself is what gets submitted.
     */
    private var gender: String? = null // XB性别
    /**
     * Set only by a spinner item click, so it stays null, and the form stays invalid, until the
     * user picks one.
     */
    private var district: String? = null // 户籍所在地
    /**
     * Denominator of the progress calculation in onLoading; startUploadFlow always sets it to 3.
     */
    private var uploadTotal = 0 // 需要上传的图片个数

    private var uploadProgressDialog: Dialog? = null // 图片上传进度条对话框
    private var uploadProgressBar: ProgressBar? = null // 图片上传进度条
    private var uploadProgressMessage: TextView? = null // 图片上传进度条消息
    private var loadingDialog: Dialog? = null // 加载对话框

    /**
     * Resolved on first use, which is fillAccountInfo in afterViewInit.
     */
    private val accountEntity by lazy { AccountUtils.getAccountEntity(this) } // 登录用户信息

    // 配置项
    private var personAttrOptions: List<PersonAttr> = mutableListOf() // 人员属性
    /**
     * Rebuilt from scratch each time the attribute dialog returns. Its order sets the order of
     * values in the submitted comma list.
     */
    private val selectedPersonAttrs = mutableListOf<PersonAttr>() // 选中的人员属性
    /**
     * Positions match the spinner items one to one, so a clicked position indexes straight into
     * this list.
     */
    private val districtNames: MutableList<String> = mutableListOf() // 行政区名称（用于初始化）

    // 上传文件相关集合
    private val uploadedPaths: MutableList<String> = mutableListOf()
    /**
     * Appended only on upload success, in queue order, so index 0, 1 and 2 hold the front, back
     * and retired card results that submitApplication reads by position.
     */
    private val uploadedFiles: MutableList<FileEntity> = mutableListOf()
    /**
     * Used as a queue: the head is always the file being uploaded. It is removed only after a
     * successful upload, so a retry resends the same head.
     */
    private val pendingUploads: MutableList<UploadFileEntity> = mutableListOf()

    // 上传文件时，进度条状态
    private val uploadHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // 300 must match the message code passed to MediaUtils.startTransformImageTask in
            // startUploadFlow; any other message is ignored.
            if (msg.what == 300) {
                resetUploadProgress()
            }
        }
    }


    /**
     * 上传文件失败，显示对话框提示框
     */
    private fun showUploadFailDialog() {
        // The failed file is still at the head of the queue, and its zero-based index is shown
        // one-based, e.g. index 1 (back photo) gives 2.
        val i = pendingUploads[0].index + 1
        val message = String.format(getString(R.string.image_attach_upload_fail), i)
        val dialog = DialogUtils.getInstance(this).createAlertDialog(
            null,
            message,
            getString(R.string.continue_to_upload),
            null, object : DialogUtils.OnAlertDialogListener {
                // The failed file was never dequeued, so uploading resumes from it while files
                // already uploaded stay in uploadedFiles.
                override fun onPositiveClick(dialog: Dialog, view: View?) {
                    dialog.dismiss()
                    showUploadProgressDialog()
                    uploadNextFile()
                }

                // Cancelling leaves the queue as it is; a new tap on apply rebuilds it from all
                // three photos.
                override fun onNegativeClick(dialog: Dialog, view: View?) {
                    dialog.dismiss()
                }

            })
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * 创建时间选择器
     */
    private fun createTimePicker(date: Calendar?, listener: OnTimeSelectListener): com.bigkoo.pickerview.view.TimePickerView {
        // The current time becomes the upper bound, so no date later than now can be chosen.
        val c = Calendar.getInstance()
        val builder = com.bigkoo.pickerview.builder.TimePickerBuilder(this, listener)
        builder.isCyclic(true)
        builder.setItemVisibleCount(5)
        builder.setLineSpacingMultiplier(2.0f)
        builder.isDialog(true)
        // The lower bound is the given date; the birthday picker passes null here.
        builder.setRangDate(date, c)
        val pvTime = builder.build()
        val dialog = pvTime?.dialog
        // Anchors the picker panel full-width at the bottom of the dialog window, matching the
        // bottom gravity and slide animation set on the window below.
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        params.leftMargin = 0
        params.rightMargin = 0
        val dialogContainerLayout = pvTime?.dialogContainerLayout
        dialogContainerLayout?.layoutParams = params
        val dialogWindow = dialog?.window
        dialogWindow?.setWindowAnimations(R.style.picker_view_slide_anim)
        dialogWindow?.setGravity(Gravity.BOTTOM)
        // Zero dim leaves the form behind the picker undarkened.
        dialogWindow?.setDimAmount(0f)
        return pvTime
    }

    /**
     * 检查所有必填项
     */
    private fun isFormValid(): Boolean {
        // Only checks that fields are non-empty; name, ID and phone formats are checked later in
        // validateAndSubmit. For example, a name of only spaces counts as empty after trim.
        if (TextUtils.isEmpty(nameETView.text.toString().trim())) return false
        if (TextUtils.isEmpty(identityNumETView.text.toString().trim())) return false
        if (TextUtils.isEmpty(birthdayTV.text.toString().trim())) return false
        if (TextUtils.isEmpty(personAttrTV.text.toString().trim())) return false
        if (TextUtils.isEmpty(telephoneETView.text.toString().trim())) return false
        if (TextUtils.isEmpty(district?.trim())) return false
        if (TextUtils.isEmpty(addressETView.text.toString().trim())) return false
        // Photos count as present as soon as a path is stored; the file itself is not checked
        // here.
        if (TextUtils.isEmpty(idFrontPath)) return false
        if (TextUtils.isEmpty(idBackPath)) return false
        if (TextUtils.isEmpty(retiredCardPath)) return false
        // 带时间的人员属性选择
        if (enlistedTimeView.visibility == View.VISIBLE && TextUtils.isEmpty(enlistedTimeTV.text.toString().trim())) return false
        if (retirementTimeView.visibility == View.VISIBLE && TextUtils.isEmpty(retirementTimeTV.text.toString().trim())) return false
        // Reached only when every required field is filled and any visible date row has a value.
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.rongjun_code_certification_fragment
    }

    /**
     * The time pickers, the spinner and the text watchers are attached here, while configuration
     * data arrives in initData.
     */
    override fun initView() {
        titleView.setTitle(R.string.rongjun_code)
        // 点击按钮
        birthdayView.setOnClickListener(this)
        personAttrView.setOnClickListener(this)
        enlistedTimeView.setOnClickListener(this)
        retirementTimeView.setOnClickListener(this)
        domicileView.setOnClickListener(this)
        idFaceView.setOnClickListener(this)
        idNationalView.setOnClickListener(this)
        retiredCardView.setOnClickListener(this)
        applyBtn.setOnClickListener(this)
        // Starts with the grey background that updateApplyButton uses for the invalid state.
        applyBtn.background = ShapeUtils.createRectangleGradientDrawable(resources.getDimension(R.dimen.DIMEN_4DP), ContextCompat.getColor(this, R.color.color_bdbdbd))
        sexRGView.setOnCheckedChangeListener(this)
        // 初始化时间选择器
        initBirthdayPicker()
        // 初始化行政区选择
        initDistrictSpinner()
        // 添加输入框文字变化事件监听
        bindTextWatchers()
    }

    /**
     * Expects a "setting" extra holding a RongJunSettingEntity, which supplies the attribute
     * options and districts.
     */
    override fun initData(savedInstanceState: Bundle?) {
        // 配置项处理
        val setting = intent?.getSerializableExtra("setting") as RongJunSettingEntity
        personAttrOptions = setting.types
        // A district with a null name is added as an empty string, so list positions stay aligned
        // with the districts.
        setting.districts?.let { districts ->
            districts.forEach { district ->
                districtNames.add(district.name ?: "")
            }
        }

        // 设置默认
        gender = resources.getString(R.string.man)
        // 加载对话框
        loadingDialog = DialogUtils.getInstance(this).createProgressDialog(null)
    }

    /**
     * The permission request starts before the form is prefilled.
     */
    override fun afterViewInit() {
        PermissionUtils.enabled = true
        PermissionUtils.requestPermissions(this, null, false, null)

        // 填充用户信息
        fillAccountInfo()

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 填充用户信息
     */
    private fun fillAccountInfo() {
        // Only non-empty account values overwrite the fields; setText fires the text watcher, so
        // the button state is rechecked.
        val name = accountEntity.truename
        if (!TextUtils.isEmpty(name)) nameETView.setText(name)
        val identity = accountEntity.id_card_number
        if (!TextUtils.isEmpty(identity)) identityNumETView.setText(identity)
    }

    /**
     * 初始化行政区选择
     */
    private fun initDistrictSpinner() {
        // The spinner shows districtNames, and its click listener reads the same list by position.
        spinner.setList(districtNames)
        spinner.setOnItemClickListener { _, _, position, _ ->
            district = districtNames[position]
            updateApplyButton()
        }
    }

    /**
     * 初始化出生日期时间选择器
     */
    private fun initBirthdayPicker() {
        // Passing null gives this picker no lower bound; the selected date is written as
        // yyyy-MM-dd, which also fires the text watcher.
        birthdayPicker = createTimePicker(null, OnTimeSelectListener { date, _ ->
            birthdayTV.text = formatDate(date)
        })
    }

    /**
     * 添加输入框文字变化事件监听
     */
    private fun bindTextWatchers() {
        // 基本配置
        nameETView.addTextChangedListener(this)
        // Every watched view routes to onTextChanged, so any edit, typed or set by a picker,
        // re-runs updateApplyButton.
        identityNumETView.addTextChangedListener(this)
        // 带选择的配置
        birthdayTV.addTextChangedListener(this)
        personAttrTV.addTextChangedListener(this)
        enlistedTimeTV.addTextChangedListener(this)
        retirementTimeTV.addTextChangedListener(this)
        retirementTimeTV.addTextChangedListener(this)
        // 联系方式
        telephoneETView.addTextChangedListener(this)
        addressETView.addTextChangedListener(this)
    }

    /**
     * Both collections are cleared so a new submission never mixes with results from an earlier
     * attempt.
     */
    private fun startUploadFlow() {
        loadingDialog?.show()
        pendingUploads.clear()
        uploadedFiles.clear()
        // 这里使用三个图片地址
        pendingUploads.add(UploadFileEntity(idFrontPath, "image", 0))
        pendingUploads.add(UploadFileEntity(idBackPath, "image", 1))
        pendingUploads.add(UploadFileEntity(retiredCardPath, "image", 2))
        // Matches the three entries queued above; onLoading divides by it.
        uploadTotal = 3
        // 准备待上传图片，完成后由 uploadHandler 开始上传
        MediaUtils.startTransformImageTask(pendingUploads, 300, uploadHandler)
    }

    /**
     * Colour and enabled state switch together, so the button always reads as the state
     * isFormValid reports.
     */
    private fun updateApplyButton() {
        if (isFormValid()) {
            applyBtn.isEnabled = true
            applyBtn.background = ShapeUtils.createRectangleGradientDrawable(resources.getDimension(R.dimen.DIMEN_4DP), ContextCompat.getColor(this, R.color.color_c80505))
        } else {
            applyBtn.isEnabled = false
            applyBtn.background = ShapeUtils.createRectangleGradientDrawable(resources.getDimension(R.dimen.DIMEN_4DP), ContextCompat.getColor(this, R.color.color_bdbdbd))
        }
    }

    /**
     * 检验身份证号
     */
    private fun isIdentityValid(): Boolean {
        // A format check, stricter than the non-empty check in isFormValid.
        return StringUtils.isIdentityNumber(identityNumETView.text.toString().trim())
    }

    /**
     * 检测手机号
     */
    private fun isPhoneValid(): Boolean {
        return StringUtils.isMobileNO(telephoneETView.text.toString().trim())
    }

    /**
     * 解析日期字符串：yyyy-MM-dd
     */
    private fun parseDate(string: String?): Calendar? {
        // For example "1990-05-20" splits into 1990, 5 and 20 and becomes 20 May 1990 (month 4
        // zero-based), keeping the current time of day. An empty string splits into one part and
        // gives null.
        val values = string?.split("-") ?: return null
        return if (values.isNotEmpty() && values.size >= 3) {
            val date = Calendar.getInstance()
            date.set(values[0].toInt(), values[1].toInt() - 1, values[2].toInt())
            date
        }else null
    }

    /**
     * 格式化日期：yyyy-MM-dd
     */
    private fun formatDate(date: Date): String {
        // The same pattern parseDate reads back, so dates shown by one picker can bound the next.
        return SimpleDateFormat("yyyy-MM-dd").format(date)
    }

    /**
     * 展示照片
     * @param imageView: ImageView
     * @param imagePath 图片地址
     */
    private fun showImage(imageView: ImageView,imagePath: String?) {
        imageView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f4f4f4))
        ImageDisplayUtils.displayImage(this, "file://$imagePath", imageView, R.drawable.loading_default_bg, ImageOptionsUtils.getListOptions(9))
        updateApplyButton()
    }

    /**
     * 选中的人员属性中有需要时间的，显示《入伍时间》《退伍时间》
     */
    private fun updateTimeFieldsVisibility() {
        // 是否显示时间项标识
        val showTimes = selectedPersonAttrs.any { it.needTime == 1 }
        // Both date rows show if any selected attribute has needTime 1, and both hide together
        // otherwise; isFormValid requires them only while visible.
        enlistedTimeView.visibility = if (showTimes) View.VISIBLE else View.GONE
        retirementTimeView.visibility = if (showTimes) View.VISIBLE else View.GONE
    }

    /**
     * 显示图片上传进度条
     */
    private fun showUploadProgressDialog() {
        // Built once and reused, so a retry after a failed upload shows the same dialog again.
        if (uploadProgressDialog == null) {
            val inflater = LayoutInflater.from(this)
            val view = inflater.inflate(R.layout.view_horizontalprogressdialog, null)
            uploadProgressBar = view.findViewById(R.id.horizontal_progressbar)
            val layoutParams = uploadProgressBar!!.layoutParams as LinearLayout.LayoutParams
            val screenWidth = ScreenUtils.getScreenWidth(this)
            // The bar width is the screen width minus 50dp.
            layoutParams.width = (screenWidth - resources.getDimension(com.zt.player.R.dimen.DIMEN_50DP)).toInt()
            uploadProgressBar!!.layoutParams = layoutParams
            uploadProgressBar!!.max = 100
            uploadProgressBar!!.progress = 0
            uploadProgressMessage = view.findViewById(R.id.horizontal_progress_message) // 进度条
            uploadProgressDialog = Dialog(this, R.style.custom_dialog)
            uploadProgressDialog!!.setCancelable(false) // 是否可以按“返回键”消失
            uploadProgressDialog!!.setCanceledOnTouchOutside(false) // 点击加载框以外的区域
            uploadProgressDialog!!.setContentView(view)
        }
        // 显示进度条
        uploadProgressDialog!!.show()
    }

    /**
     * 显示图片选择对话框
    */
    private fun showImageSourceDialog() {
        // Position 0 opens the camera and position 1 the gallery; onActivityResult handles request
        // codes 103 and 104 for the two results.
        DialogUtils.getInstance(this).showAlertDialogOption(getString(R.string.open_camera), getString(R.string.open_gallery), true) { position ->
            if (position == 0) {
                // 打开照相机
                PermissionUtils.selectImage(this, 1, true)
            } else if (position == 1) {
                // 打开相册
                PermissionUtils.selectImage(this, 1, false)
            }
        }
    }

    /**
     * 验证表单并提交
     */
    private fun validateAndSubmit() {
        // The checks run in order name, ID number, phone; the first failure shows its toast and
        // stops, so no upload starts.
        if (!StringUtils.isName(nameETView.text.toString().trim())) {
            ToastUtils.show(activity, resources.getString(R.string.input_correct_real_name))
            return
        }
        if (!isIdentityValid()) {
            ToastUtils.show(activity, resources.getString(R.string.input_correct_identity_number))
            return
        }
        if (!isPhoneValid()) {
            ToastUtils.show(activity, resources.getString(R.string.input_valid_phonenum))
            return
        }

        // All format checks have passed here.
        startUploadFlow()
    }

    /**
     * 重置上传进度条对话框
     */
    private fun resetUploadProgress() {
        // The loading dialog shown while photos are prepared is swapped for the progress dialog
        // before the first upload.
        loadingDialog?.dismiss()
        showUploadProgressDialog()
        uploadProgressBar?.progress = 0
        uploadProgressMessage?.text = "${getString(R.string.aleady_upload)}0%"
        uploadNextFile()
    }

    /**
     * 图片全部上传完成后，提交申请
     */
    private fun submitApplication() {
        // Joins attribute values with commas and drops the trailing one, e.g. values 1 and 3
        // become "1,3"; no selection gives "".
        val attrs = if (selectedPersonAttrs.isNotEmpty()) {
            val builder = StringBuilder()
            selectedPersonAttrs.forEach { it1 ->
                builder.append(it1.value).append(",")
            }
            builder.substring(0, builder.length - 1)
        } else { "" }
        // 获取三张图片的地址 下标对应
        val idFrontUrl = uploadedFiles[0].url
        // Positions follow the queue order set in startUploadFlow: 0 front, 1 back, 2 retired
        // card.
        val idBackUrl = uploadedFiles[1].url
        val retiredCardUrl = uploadedFiles[2].url
        // The date fields are sent as their current text even when the date rows are hidden, in
        // which case they may be empty.
        CTMediaCloudRequest.getInstance().requestRongJunSubmit(
            AccountUtils.getMemberId(this@RongJunCertificationActivity), // memberId
            nameETView.text.toString().trim(), // name
            identityNumETView.text.toString().trim(), // cardId
            birthdayTV.text.toString().trim(), // birthday
            gender, // gender
            enlistedTimeTV.text.toString().trim(), // enlistedTime
            retirementTimeTV.text.toString().trim(), // retirementTime
            telephoneETView.text.toString().trim(), // phone
            district.toString().trim(), // district
            addressETView.text.toString().trim(), // address
            idFrontUrl, // 正面
            idBackUrl, // 反面
            retiredCardUrl, // 退役证图片地址
            attrs.trim(), // 人员属性类型,类型逗号 , 隔开
            ReplySensitive::class.java, object : ErrorInfoSubscriber<ReplySensitive?>(this@RongJunCertificationActivity) {
                // hasSensitive of 1 gets a different toast, but both branches close the screen
                // with the same result.
                override fun onSuccess(reply: ReplySensitive?) {
                    loadingDialog?.dismiss()
                    if (reply != null && reply.hasSensitive == 1) {
                        showToast(R.string.commit_reply_success_but_sensitive_words)
                    } else {
                        showToast(R.string.send_success)
                    }
                    finishActi(this@RongJunCertificationActivity.activity, 1)
                }

                // The error goes to ErrorLogger and the screen stays open, so the user can tap
                // apply again.
                override fun onFailure(e: Throwable) {
                    loadingDialog?.dismiss()
                    ErrorLogger.handleError(this@RongJunCertificationActivity.activity, e)
                }
            })
    }

    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v) {
            birthdayView -> birthdayPicker?.show()
            personAttrView -> { // 选择人员属性 dropdown-list 多选
                // The dialog returns the whole option list with selected flags, and it is stored
                // back so reopening the dialog shows the earlier choices.
                DialogHelper.showVeteranSelectDialog(this, personAttrOptions) { attrs ->
                    personAttrOptions = attrs
                    val attrBuilder = StringBuilder()
                    selectedPersonAttrs.clear() // 清空之前的选择
                    attrs.forEach {
                        if (it.selected) {
                            selectedPersonAttrs.add(it)
                            attrBuilder.append(it.title).append(",")
                        }
                    }
                    // With nothing selected, the text is cleared and the time rows are hidden.
                    updateTimeFieldsVisibility()
                    personAttrTV.text = ""
                    if (attrBuilder.isNotEmpty()) { // 有选中的属性时，更新时间项显示并显示已选属性
                        // Drops the trailing comma from the joined titles.
                        val text = attrBuilder.subSequence(0, attrBuilder.length - 1).toString()
                        personAttrTV.text = text
                    }
                }
            }
            // 入伍时间
            enlistedTimeView -> {
                // 根据出生日期创建时间选择器
                enlistedTimePicker = createTimePicker(parseDate(birthdayTV.text.toString().trim()), OnTimeSelectListener { date, _ ->
                    enlistedTimeTV.text = formatDate(date)
                })
                // Built anew so its earliest date is the birthday currently shown; an unparsable
                // or empty birthday gives a null bound.
                enlistedTimePicker?.show()
            }
            // 退伍时间
            retirementTimeView -> {
                // 根据入伍时间创建时间选择器
                retirementTimePicker = createTimePicker(parseDate(enlistedTimeTV.text.toString().trim()), OnTimeSelectListener { date, _ ->
                    retirementTimeTV.text = formatDate(date)
                })
                // Earliest date is the enlisted date currently shown.
                retirementTimePicker?.show()
            }
            // Each photo tile records its slot before the shared source dialog opens, since the
            // result arrives later in onActivityResult.
            idFaceView -> {
                imageTarget = 0
                showImageSourceDialog()
            }
            idNationalView -> {
                imageTarget = 1
                showImageSourceDialog()
            }
            retiredCardView -> {
                imageTarget = 2
                showImageSourceDialog()
            }
            // Validation and the upload chain start only from this button.
            applyBtn -> validateAndSubmit()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Ids other than the two radio buttons leave gender unchanged.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.manRB -> gender = resources.getString(R.string.man)
            R.id.womanRB -> gender = resources.getString(R.string.woman)
        }
    }

    /**
     * Any result other than RESULT_OK is ignored. Code 103 is a camera shot and 104 a gallery
     * pick, both routed by imageTarget.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            // 拍摄照片
            103 -> {
                // The camera result is read from the image folder under the photo name
                // PermissionUtils holds; MediaUtils.afterCamera gets that path before it is
                // stored.
                val originalPath = FileUtlis.IMAGE_FLODER_PATH + PermissionUtils.photoName
                MediaUtils.afterCamera(this@RongJunCertificationActivity, originalPath)
                when (imageTarget) {
                    0 -> { // 正面
                        idFrontPath = FileUtlis.IMAGE_FLODER_PATH + PermissionUtils.photoName
                        showImage(oneIV, idFrontPath)
                    }
                    1 -> {
                        idBackPath = FileUtlis.IMAGE_FLODER_PATH + PermissionUtils.photoName
                        showImage(twoIV, idBackPath)
                    }
                    2 -> {
                        retiredCardPath = FileUtlis.IMAGE_FLODER_PATH + PermissionUtils.photoName
                        showImage(retiredCardIV, retiredCardPath)
                    }
                }
            }
            // 选择照片
            104 -> {
                // A missing or empty list returns early, skipping the final button check; only the
                // first selected photo is used.
                val photos = data?.getStringArrayListExtra("selectPhotos") ?: return
                if (photos.isEmpty()) return
                when (imageTarget) {
                    0 -> {
                        idFrontPath = photos[0]
                        showImage(oneIV, idFrontPath)
                    }
                    1 -> {
                        idBackPath = photos[0]
                        showImage(twoIV, idBackPath)
                    }
                    2 -> {
                        retiredCardPath = photos[0]
                        showImage(retiredCardIV, retiredCardPath)
                    }
                }
            }
        }

        // Runs after a camera shot or gallery pick once the matching path has been stored.
        updateApplyButton()
    }

    /**
     * 上传下一步图片，上传完成时，提交申请备案
     */
    private fun uploadNextFile() {
        // Records the path being attempted; onFailure removes it again, so the list only keeps
        // attempts that were not rejected.
        uploadedPaths.add(pendingUploads[0].path)
        // Always uploads the queue head, whose type and path identify the file.
        CTMediaCloudRequest.getInstance().uploadRongJunFile(pendingUploads[0].type, pendingUploads[0].path, 1, 1510, FileEntity::class.java, object : UploadSubscriber<FileEntity>() {
            override fun onLoading(uploadedLength: Long, totalLength: Long) {
                // Combines finished files with the fraction of the current one. With 3 files, 1
                // done and 50 of 100 bytes sent: 100*1/3 = 33, plus 50*100/(100*3) = 16, giving
                // 49%.
                val aleadyUploadSize = uploadTotal - pendingUploads.size
                var percent = 100 * aleadyUploadSize / uploadTotal
                percent += (uploadedLength * 100 / (totalLength * uploadTotal)).toFloat().toInt()
                uploadProgressBar?.progress = percent
                uploadProgressMessage?.text = getString(R.string.aleady_upload) + percent.toString() + "%"
            }

            override fun onSuccess(fileEntity: FileEntity?) {
                // 每次上传成功后，执行该操作
                fileEntity?.let {
                    fileEntity.path = pendingUploads[0].path
                    fileEntity.file_identifier = pendingUploads[0].type
                    uploadedFiles.add(fileEntity)
                    pendingUploads.removeAt(0)
                }
                // 所有待上传的图片均上传完毕，则提交申请备案
                if (pendingUploads.isEmpty()) {
                    // The queue is empty only after all three successes, so uploadedFiles now
                    // holds exactly the three indices submitApplication reads.
                    uploadProgressDialog?.dismiss()
                    MediaUtils.deleteBakFile()
                    submitApplication()
                } else {
                    uploadNextFile()
                }
            }

            // The head stays queued, so continuing from the fail dialog retries the same file.
            override fun onFailure(e: Throwable) {
                uploadProgressDialog?.dismiss()
                uploadedPaths.removeAt(uploadedPaths.size - 1)
                showUploadFailDialog()
            }
        })
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Every watched field change re-evaluates the whole form rather than only the field that
     * changed.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        updateApplyButton()
    }

}
