/*
 * Collects a contact name, phone number, optional area and type choices and a consent checkbox for
 * a question whose title, content, group id and media list are supplied by the host through
 * setConsultEntity. The host learns whether the form is complete through FillQuestionListener, and
 * starts submission by calling checkSensitiveWords. That call runs a sensitive-word check, queues
 * media not yet uploaded, asks for confirmation when not on Wi-Fi, hands the queue to MediaUtils,
 * and uploads the files one at a time. It then posts the question and opens the completion page.
 * pendingUploads, uploadedPaths and uploadedFiles persist across retries, so files that already
 * succeeded are not uploaded again. isConsult selects the consult or POA endpoints throughout.
 */
package com.drabetro.cloud.consult.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.helper.AppHelper;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.broken.entities.BrokeDataInfoEntity;
import com.drabetro.cloud.broken.entities.BrokeImageDataEntity;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.drabetro.cloud.cjy.entity.EBAskEntity;
import com.drabetro.cloud.consult.activity.ConsultCompleteActivity;
import com.drabetro.cloud.consult.adapter.QuestionOptionAdapter;
import com.drabetro.cloud.consult.dialog.ConsultNoticeDialog;
import com.drabetro.cloud.consult.listener.FillQuestionListener;
import com.drabetro.cloud.consult.entity.ConsultQuestionAreaEntity;
import com.drabetro.cloud.consult.entity.ConsultQuestionAreaListEntity;
import com.drabetro.cloud.consult.entity.ConsultUploadFileEntity;
import com.drabetro.cloud.consult.layoutmanager.AutoLayoutManager;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.ReplySensitive;
import com.drabetro.cloud.entities.UploadFileEntity;
import app.upload.UploadDispatcher;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewBaseAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calnolor.cj_yun.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ConsultSubmitFragment extends BaseFragment {
    /**
     * loadingDialog stays up while MediaUtils processes the media queue and again during the final
     * submit request, and each callback dismisses it.
     */
    private Dialog loadingDialog, submitDialog;
    /**
     * isConsult selects the request methods for both option lists, the upload parameter (-4 or
     * 700) and sendConsult versus sendPOA, while isPOA is only forwarded to the completion page.
     */
    private boolean isConsult, isPOA;
    private ConsultUploadFileEntity consultEntity;
    private ConsultStartDataEntity startData;
    private List<BrokeMediaIndex> mediaList;
    private FillQuestionListener fillQuestionListener;
    /**
     * Holds the last isFormValid result, recomputed on name or phone edits, on consent checkbox
     * clicks and on tab resume, and only when a FillQuestionListener is set.
     */
    public boolean canSubmit;
    /**
     * Each click on the advanced-options row flips this flag, and the flag decides whether the
     * area and type sections are shown or hidden and which arrow icon is drawn.
     */
    private boolean advancedShown;
    private LinearLayout areaLayout, typeLayout;
    private RecyclerView areaRecyclerView, typeRecyclerView;
    private QuestionOptionAdapter areaAdapter, typeAdapter;
    private EditText nameEdit, phoneEdit;
    private TextView selectCheck, infoIcon, arrowIcon, consultNoteText, deleteNoteIcon;
    private RelativeLayout checkLayout, noticeLayout;
    private CheckBox consultCheckBox;
    private OpenCmsClient areaRequest, typeRequest;
    /**
     * Trimmed values cached by isFormValid and sent by submitQuestion, so they hold whatever the
     * last validation read, not necessarily the current field text.
     */
    private String name, phone;
    /**
     * Upload queue, where index 0 is always the file being uploaded or retried, and it is removed
     * only after that file succeeds.
     */
    private List<UploadFileEntity> pendingUploads;
    /**
     * Server results for finished uploads, each tagged with its local path and type, and
     * submitQuestion turns them into the attachment JSON.
     */
    private List<FileEntity> uploadedFiles;
    /**
     * Paths whose upload has started, plus those that finished, and collectPendingUploads skips
     * these so a retry does not send a file twice.
     */
    private List<String> uploadedPaths;
    private Dialog uploadDialog;
    private ProgressBar progressBar;
    private TextView progressMessage;
    /**
     * Queue size at the start of a batch, used as the denominator when the progress of several
     * files is combined into one percentage.
     */
    private int uploadTotal;
    /**
     * Toggled between 0 and 1 by the check_rl row and sent unchanged to sendConsult or sendPOA.
     * The check icon is drawn for 0 and its text cleared for 1.
     */
    private int checkState = 0;
    private WebView noteWebView;

    /**
     * One watcher is shared by the name and phone fields, so editing either field re-validates the
     * whole form.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (fillQuestionListener != null) {
                canSubmit = isFormValid();
                fillQuestionListener.onFillStateChanged(canSubmit);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void setConsultEntity(ConsultUploadFileEntity consultEntity) {
        this.consultEntity = consultEntity;
    }

    public void setStartData(ConsultStartDataEntity startData) {
        this.startData = startData;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.poa_consult_submit_question_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without arguments both flags stay false, so the POA list requests, the 700 upload
        // parameter and sendPOA are used.
        if (getArguments() != null) {
            isConsult = getArguments().getBoolean("isConsult", false);
            isPOA = getArguments().getBoolean("isPOA", false);
        }
        pendingUploads = new ArrayList<>();
        uploadedPaths = new ArrayList<>();
        uploadedFiles = new ArrayList<>();
        // Two separate dialog instances are created; only loadingDialog is shown in this class.
        loadingDialog = DialogUtils.getInstance(currentActivity).createProgressDialog(null);
        submitDialog = DialogUtils.getInstance(currentActivity).createProgressDialog(null);
    }

    @Override
    protected void initView(View view) {
        areaLayout = (LinearLayout) findView(R.id.select_question_area);
        typeLayout = (LinearLayout) findView(R.id.select_question_type);
        consultCheckBox = (CheckBox) findView(R.id.cb_consult);
        consultCheckBox.setOnClickListener(this);
        consultNoteText = (TextView) findView(R.id.consult_note);
        consultNoteText.setText(getResources().getString(R.string.complaintConsult));
        noticeLayout = (RelativeLayout) findView(R.id.notice_consult_rl);
        deleteNoteIcon = (TextView) findView(R.id.delete_consult_note);
        noteWebView = (WebView) findView(R.id.consult_note_wv);

        View ll_advanced_options = findView(R.id.ll_advanced_options);
        arrowIcon = (TextView) findView(R.id.tv_arrow_icon);
        BgTool.setTextColorAndIcon(currentActivity, arrowIcon, R.string.text_icon_drop_down, R.color.color_aaaaaa, true);
        ll_advanced_options.setOnClickListener(this);
        areaRecyclerView = (RecyclerView) findView(R.id.select_question_area_recycler_view);
        typeRecyclerView = (RecyclerView) findView(R.id.select_question_type_recycler_view);

        AutoLayoutManager areaLM = new AutoLayoutManager(currentActivity, false);
        areaRecyclerView.setLayoutManager(areaLM);
        areaAdapter = new QuestionOptionAdapter(currentActivity);
        areaRecyclerView.setAdapter(areaAdapter);
        // The cast relies on the RecyclerView's default item animator. Turning off change
        // animations stops the selected items from cross-fading on every notifyDataSetChanged.
        SimpleItemAnimator areaItemAnimator = (SimpleItemAnimator) areaRecyclerView.getItemAnimator();
        areaItemAnimator.setSupportsChangeAnimations(false);


        AutoLayoutManager typeLM = new AutoLayoutManager(currentActivity, false);
        typeRecyclerView.setLayoutManager(typeLM);
        typeAdapter = new QuestionOptionAdapter(currentActivity);
        typeRecyclerView.setAdapter(typeAdapter);
        SimpleItemAnimator typeItemAnimator = (SimpleItemAnimator) typeRecyclerView.getItemAnimator();
        typeItemAnimator.setSupportsChangeAnimations(false);

        infoIcon = (TextView) findView(R.id.info_icon);
        BgTool.setTextColorAndIcon(currentActivity, infoIcon, R.string.text_icon_notice);
        infoIcon.setOnClickListener(this);

        nameEdit = (EditText) findView(R.id.et_name);
        nameEdit.addTextChangedListener(textWatcher);

        phoneEdit = (EditText) findView(R.id.et_telephone);
        phoneEdit.addTextChangedListener(textWatcher);

        checkLayout = (RelativeLayout) findView(R.id.check_rl);
        selectCheck = (TextView) findView(R.id.select_check);
        BgTool.setTextColorAndIcon(currentActivity, selectCheck, R.string.text_icon_check);
        checkLayout.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        // The WebView is configured before loadNotice so its client and settings are already in
        // place when the notice HTML arrives.
        initWebView();
        loadNotice();
        deleteNoteIcon.setOnClickListener(this);
        consultNoteText.setOnClickListener(this);
        BgTool.setTextBgIcon(currentActivity, deleteNoteIcon, R.string.txicon_top_close, com.zt.player.R.color.color_999999);

        // Area options are multi-select: each click flips only the clicked item, and getAreaIds
        // later collects every selected one.
        areaAdapter.setOnItemClickListener(new RecyclerViewBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                ConsultQuestionAreaEntity item = areaAdapter.getItem(position);
                item.setSelected(!item.isSelected());
                areaAdapter.notifyDataSetChanged();
            }
        });

        // Type options are single-select. lastPosition lives in this listener and remembers the
        // selected row. Clicking 2 and then 5 clears item 2, selects item 5 and sets lastPosition
        // to 5. Clicking the selected row again changes nothing, so a chosen type cannot be
        // cleared.
        typeAdapter.setOnItemClickListener(new RecyclerViewBaseAdapter.OnItemClickListener() {

            int lastPosition = -1;

            @Override
            public void onItemClick(int position, View view) {
                if (position < 0) {
                    return;
                }
                if (lastPosition == position) {
                    return;
                }
                if (lastPosition != -1) {
                    typeAdapter.getItem(lastPosition).setSelected(false);
                }
                typeAdapter.getItem(position).setSelected(true);
                typeAdapter.notifyDataSetChanged();
                lastPosition = position;
            }
        });

        // Each list is requested only when its adapter holds no items.
        if (areaAdapter.getList() == null || areaAdapter.getList().size() <= 0) {
            loadAreaList();
        }

        if (typeAdapter.getList() == null || typeAdapter.getList().size() <= 0) {
            loadTypeList();
        }
    }

    private void loadNotice() {
        // Fills the notice WebView from the consult settings; on failure the WebView is left as it
        // was.
        CTMediaCloudRequest.getInstance().requestConsultSettingData(NewsBrokeSettingItem.class, new CmsSubscriber<NewsBrokeSettingItem>(currentActivity) {
            @Override
            public void onSuccess(NewsBrokeSettingItem result) {
                showNotice(result);
            }

            @Override
            public void onFailure(String errStr) {

            }

            public void showNotice(NewsBrokeSettingItem entity) {
                if (entity != null) {
                    // The string concatenation always yields a non-null String for the WebView,
                    // and the null base URL makes the HTML load with no base for relative links.
                    noteWebView.loadDataWithBaseURL(null, "" + entity.getNotice(), "text/html", "UTF-8", null);
                }
            }
        });
    }

    private void initWebView() {
        // setInitialScale takes a percentage, so the notice opens at 250 percent zoom.
        noteWebView.setInitialScale(250);
        noteWebView.clearCache(true);
        ActivityUtils.setWebViewSetting(noteWebView);
        noteWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true after loadUrl keeps every link the notice contains inside this
                // same WebView.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
            }

            /**
             * 页面拉取完成
             *
             * @param webView 视图
             * @param url     链接
             */
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // If the applied settings leave automatic image loading off, it is switched on
                // after the first page finishes, so the images then load.
                if (!noteWebView.getSettings().getLoadsImagesAutomatically()) {
                    noteWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }
        });
    }

    /**
     * Uses one subscriber for either endpoint. An empty or null response leaves the adapter
     * unchanged, and a failure is ignored.
     */
    protected void loadAreaList() {
        CmsSubscriber<ConsultQuestionAreaListEntity> subscriber = new CmsSubscriber<ConsultQuestionAreaListEntity>(currentActivity) {
            @Override
            public void onSuccess(ConsultQuestionAreaListEntity result) {
                handleAreaList(result);
            }

            @Override
            public void onFailure(String msg) {

            }

            public void handleAreaList(ConsultQuestionAreaListEntity entity) {
                if (entity != null && entity.getLists() != null && entity.getLists().size() > 0) {
                    areaAdapter.setList(entity.getLists());
                }
            }
        };
        if (isConsult) {
            requestAreaList(subscriber);
        } else {
            requestPoaAreaList(subscriber);
        }
    }

    /**
     * The returned client is kept in areaRequest so that onDestroy can cancel an unfinished
     * request.
     */
    protected void requestAreaList(CmsSubscriber<ConsultQuestionAreaListEntity> subscriber) {
        areaRequest = CTMediaCloudRequest.getInstance().requestConsultQuestionAreaList(ConsultQuestionAreaListEntity.class, subscriber);
    }

    protected void requestPoaAreaList(CmsSubscriber<ConsultQuestionAreaListEntity> subscriber) {
        areaRequest = CTMediaCloudRequest.getInstance().requestPOAQuestionAreaList(ConsultQuestionAreaListEntity.class, subscriber);
    }

    /**
     * Mirrors loadAreaList for the type options, including the same response entity class and the
     * same empty-result and failure handling.
     */
    protected void loadTypeList() {
        CmsSubscriber<ConsultQuestionAreaListEntity> subscriber = new CmsSubscriber<ConsultQuestionAreaListEntity>(currentActivity) {
            @Override
            public void onSuccess(ConsultQuestionAreaListEntity result) {
                handleTypeList(result);
            }

            @Override
            public void onFailure(String msg) {

            }

            public void handleTypeList(ConsultQuestionAreaListEntity entity) {
                if (entity != null && entity.getLists() != null && entity.getLists().size() > 0) {
                    typeAdapter.setList(entity.getLists());
                }
            }
        };
        if (isConsult) {
            requestTypeList(subscriber);
        } else {
            requestPoaTypeList(subscriber);
        }
    }

    /**
     * The client is kept in typeRequest so onDestroy can cancel it.
     */
    protected void requestTypeList(CmsSubscriber<ConsultQuestionAreaListEntity> subscriber) {
        typeRequest = CTMediaCloudRequest.getInstance().requestConsultQuestionTypeList(ConsultQuestionAreaListEntity.class, subscriber);
    }

    protected void requestPoaTypeList(CmsSubscriber<ConsultQuestionAreaListEntity> subscriber) {
        typeRequest = CTMediaCloudRequest.getInstance().requestPOAQuestionTypeList(ConsultQuestionAreaListEntity.class, subscriber);
    }

    /**
     * Checks run in a fixed order and stop at the first failure. A missing entity fails; a group
     * id that is empty or "0" counts as unset; title and content must be non-empty. The phone must
     * pass StringUtils.isMobileNO and the consent box must be checked. Because of the early
     * returns, name, phone and mediaList are refreshed only as far as the checks get.
     */
    private boolean isFormValid() {
        if (consultEntity == null) {
            return false;
        }
        if (TextUtils.isEmpty(consultEntity.getGroupId()) || "0".equals(consultEntity.getGroupId())) {
            return false;
        }
        if (TextUtils.isEmpty(consultEntity.getTitle())) {
            return false;
        }
        if (TextUtils.isEmpty(consultEntity.getContent())) {
            return false;
        }
        // Side effect: name and phone are stored in fields for submitQuestion, so validation has
        // to run before submitting.
        name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {

            return false;
        }
        phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {

            return false;
        }
        if (!StringUtils.isMobileNO(phone)) {

            return false;
        }
        if (!consultCheckBox.isChecked()) {
            return false;
        }
        // mediaList is refreshed only when every check passes, so collectPendingUploads works from
        // the media list seen by the last successful validation.
        mediaList = consultEntity.getMediaList();
        return true;
    }

    /**
     * Each selected id is put in front of the string, so ids come out in reverse list order. With
     * selected ids 3 then 7, the loop builds "3," and then "7,3,", and the trailing comma is
     * removed to give "7,3". With no selection the result is "".
     */
    private String getAreaIds() {
        String ids = "";
        List<ConsultQuestionAreaEntity> list = areaAdapter.getList();
        for (ConsultQuestionAreaEntity entity : list) {
            if (entity.isSelected()) {
                ids = entity.getAreaid() + "," + ids;
            }
        }
        return TextUtils.isEmpty(ids) ? "" : ids.substring(0, ids.length() - 1);
    }

    /**
     * Returns the typeid of the first selected item in list order, or 0 when nothing is selected.
     */
    private int getSelectedTypeId() {
        List<ConsultQuestionAreaEntity> list = typeAdapter.getList();
        for (ConsultQuestionAreaEntity entity : list) {
            if (entity.isSelected()) {
                return entity.getTypeid();
            }
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Every branch is wrapped between the trace engine's enter and exit calls, so any new case
        // must stay inside the switch.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.cb_consult:
                // Ticking consent is the last step the text watcher cannot see, so the form is
                // re-validated here.
                if (fillQuestionListener != null) {
                    canSubmit = isFormValid();
                    fillQuestionListener.onFillStateChanged(canSubmit);
                }
                break;
            case R.id.consult_note:
                noticeLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.delete_consult_note:
                noticeLayout.setVisibility(View.GONE);
                break;
            case R.id.ll_advanced_options:
                if (advancedShown) {
                    advancedShown = false;
                    areaLayout.setVisibility(View.GONE);
                    typeLayout.setVisibility(View.GONE);
                    BgTool.setTextColorAndIcon(currentActivity, arrowIcon, R.string.text_icon_drop_down, R.color.color_aaaaaa, true);
                } else {
                    advancedShown = true;
                    areaLayout.setVisibility(View.VISIBLE);
                    typeLayout.setVisibility(View.VISIBLE);
                    BgTool.setTextColorAndIcon(currentActivity, arrowIcon, R.string.text_icon_pull, R.color.color_aaaaaa, true);
                }
                break;
            case R.id.info_icon:
                ConsultNoticeDialog.show(currentActivity, currentActivity.getString(R.string.input_info_notice));
                break;
            case R.id.check_rl:
                // Only the icon and checkState change here; the value takes effect when
                // submitQuestion sends it.
                if (checkState == 1) {
                    checkState = 0;
                    BgTool.setTextColorAndIcon(currentActivity, selectCheck, R.string.text_icon_check);
                } else {
                    checkState = 1;
                    selectCheck.setText("");
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Public entry point for submission, and it does nothing when no entity is set. The title,
     * content and trimmed name are joined with two spaces and checked in one request. The result
     * object is not examined: any success goes on to the upload step, and a failure shows the
     * error and stops.
     */
    public void checkSensitiveWords() {
        if (consultEntity != null) {
            String totalText = consultEntity.getTitle() + "  " + consultEntity.getContent() + "  " + nameEdit.getText().toString().trim();
            CTMediaCloudRequest.getInstance().isContainSensitiveWord(totalText, ReplySensitive.class, new ErrorInfoSubscriber<ReplySensitive>(currentActivity) {
                @Override
                public void onSuccess(ReplySensitive result) {
                    onSensitiveChecked(result);
                }

                @Override
                public void onFailure(Throwable e) {
                    AppHelper.showErrorMessage(currentActivity, e);
                }

                public void onSensitiveChecked(ReplySensitive replySensitive) {
                    collectPendingUploads();
                }
            });
        }
    }

    /**
     * Rebuilds the queue from mediaList. Types 2, 3 and 4 become image, audio and video, and other
     * types are skipped. The per-type counters count only queued files. For example, with image A
     * already uploaded, [image A, video B, image C] queues B as video 0 and then C as image 0.
     */
    private void collectPendingUploads() {
        pendingUploads.clear();
        if (mediaList != null && mediaList.size() > 0) {
            int imageIndex = 0, audioIndex = 0, videoIndex = 0;
            for (int i = 0; i < mediaList.size(); i++) {
                int type = mediaList.get(i).getType();
                String path = mediaList.get(i).getPath();
                switch (type) {
                    case 2:
                        if (!uploadedPaths.contains(path) && !AppHelper.containsFile(uploadedFiles, path)) {
                            pendingUploads.add(new UploadFileEntity(path, "image", imageIndex++));
                        }
                        break;
                    case 3:
                        if (!uploadedPaths.contains(path) && !AppHelper.containsFile(uploadedFiles, path)) {
                            pendingUploads.add(new UploadFileEntity(path, "audio", audioIndex++));
                        }
                        break;
                    case 4:
                        if (!uploadedPaths.contains(path) && !AppHelper.containsFile(uploadedFiles, path)) {
                            pendingUploads.add(new UploadFileEntity(path, "video", videoIndex++));
                        }
                        break;
                }
            }
            // When all media was already uploaded, the queue is empty and checkNetworkAndUpload
            // goes straight to submitQuestion.
            checkNetworkAndUpload();
        } else {
            submitQuestion();
        }
    }

    /**
     * uploadTotal is fixed here for the whole batch. Off Wi-Fi the user must confirm, and
     * declining leaves the queue intact and submits nothing.
     */
    private void checkNetworkAndUpload() {
        if (pendingUploads.isEmpty()) {
            submitQuestion();
            return;
        }
        uploadTotal = pendingUploads.size();
        if (AppUtil.isWifi(currentActivity)) {
            transformMediaAndUpload();
        } else {
            Dialog alertDialog = DialogUtils.getInstance(currentActivity).createAlertDialog(null, getString(R.string.suggest_send_with_wifi), getString(R.string.lib_sureTitle), null, new DialogUtils.OnAlertDialogListener() {
                @Override
                public void onPositiveClick(Dialog dialog, View view) {
                    dialog.dismiss();
                    transformMediaAndUpload();
                }

                @Override
                public void onNegativeClick(Dialog dialog, View view) {
                    dialog.dismiss();
                }
            });
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * Uploads the head of the queue. On success it calls itself for the next file, so uploads run
     * strictly one after another. The path is recorded before the upload starts and is removed
     * again if the upload fails.
     */
    private void uploadNextFile() {
        uploadedPaths.add(pendingUploads.get(0).getPath());
        UploadDispatcher uploadManager = new UploadDispatcher(currentActivity, pendingUploads.get(0), isConsult ? -4 : 700, new UploadSubscriber<FileEntity>() {
            @Override
            public void onSuccess(FileEntity result) {
                onFileUploaded(result);
            }

            @Override
            public void onLoading(long current, long total) {
                // All arithmetic here is long or int. The first term is this file's share of the
                // batch and the second covers finished files. With uploadTotal 4 and 3 files
                // pending, 50 of 100 bytes gives 5000/400 = 12, plus 1*100/4 = 25, so 37%.
                float progress = (int) (current * 100 / (uploadTotal * total) + (uploadTotal - pendingUploads.size()) * 100 / uploadTotal);
                progressBar.setProgress((int) progress);
                progressMessage.setText(getString(R.string.aleady_upload) + (int) progress + "%");
            }

            @Override
            public void onFailure(Throwable e) {
                uploadDialog.dismiss();
                // Removing the path lets a later collectPendingUploads queue this file again. The
                // file also stays at the head of pendingUploads, so the retry button resumes with
                // it.
                uploadedPaths.remove(uploadedPaths.size() - 1);
                showUploadFailDialog();
            }

            public void onFileUploaded(FileEntity fileEntity) {
                // The local path lets AppHelper.containsFile recognise the file later, and the
                // type string chooses how submitQuestion encodes it.
                fileEntity.setPath(pendingUploads.get(0).getPath());
                fileEntity.setFile_identifier(pendingUploads.get(0).getType());
                uploadedFiles.add(fileEntity);


                // Only here does the queue shrink. When it empties, the dialog closes,
                // MediaUtils.deleteBakFile runs and the question is submitted.
                pendingUploads.remove(0);
                if (pendingUploads.isEmpty()) {
                    uploadDialog.dismiss();
                    MediaUtils.deleteBakFile();
                    submitQuestion();
                    return;
                }
                uploadNextFile();
            }
        });
        uploadManager.execute();
    }

    /**
     * The dialog is built once and reused on later attempts. It cannot be cancelled, so the user
     * cannot close it during an upload, and the bar's width is the screen width minus the
     * DIMEN_50DP dimension.
     */
    private void showUploadProgressDialog() {
        if (uploadDialog == null) {
            View view = LayoutInflater.from(currentActivity).inflate(R.layout.view_horizontalprogressdialog, null);
            progressBar = (ProgressBar) view.findViewById(R.id.horizontal_progressbar);
            // 上传图片的进度条宽度适配
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
            params.width = (int) (ScreenUtils.getScreenWidth(currentActivity) - getResources().getDimension(R.dimen.DIMEN_50DP));
            progressBar.setLayoutParams(params);
            progressBar.setMax(100);
            progressBar.setProgress(0);
            progressMessage = (TextView) view.findViewById(R.id.horizontal_progress_message);
            uploadDialog = new Dialog(currentActivity, R.style.custom_dialog);
            uploadDialog.setCancelable(false);
            uploadDialog.setCanceledOnTouchOutside(false);
            uploadDialog.setContentView(view);
        }
        uploadDialog.show();
    }

    /**
     * The message names the failing head's type and its 1-based position among queued files of
     * that type; index 1 shows as 2. Retrying restarts that file; cancelling leaves the queue as
     * it is and submits nothing.
     */
    private void showUploadFailDialog() {
        String attachType = pendingUploads.get(0).getType();
        int index = pendingUploads.get(0).getIndex() + 1;
        String msg;
        if (attachType.equals("image")) {
            msg = String.format(getString(R.string.image_attach_upload_fail), index);
        } else if (attachType.equals("audio")) {
            msg = String.format(getString(R.string.audio_attach_upload_fail), index);
        } else {
            msg = String.format(getString(R.string.video_attach_upload_fail), index);
        }
        Dialog alertDialog = DialogUtils.getInstance(currentActivity).createAlertDialog(null, msg, getString(R.string.continue_to_upload), null, new DialogUtils.OnAlertDialogListener() {
            @Override
            public void onPositiveClick(Dialog dialog, View view) {
                dialog.dismiss();
                showUploadProgressDialog();
                uploadNextFile();
            }

            @Override
            public void onNegativeClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Builds the attachment list from every uploaded file. Images send their id and url, and audio
     * and video send their vid. If serialising fails, dataInfo stays "". The question is then sent
     * with the name and phone cached by isFormValid, and both endpoints take identical arguments.
     */
    private void submitQuestion() {
        loadingDialog.show();
        List<BrokeDataInfoEntity> dataInfoList = new ArrayList<>();
        for (FileEntity entity : uploadedFiles) {
            String attachType = entity.getFile_identifier();
            if (attachType.equals("image")) {
                dataInfoList.add(new BrokeDataInfoEntity("image", new BrokeImageDataEntity(entity.getId(), entity.getUrl())));
            } else if (attachType.equals("audio")) {
                dataInfoList.add(new BrokeDataInfoEntity("audio", entity.getVid()));
            } else {
                dataInfoList.add(new BrokeDataInfoEntity("video", entity.getVid()));
            }
        }
        String dataInfo = "";
        try {
            dataInfo = FastJsonTools.createJsonString(dataInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ErrorInfoSubscriber<ReplySensitive> subscriber = new ErrorInfoSubscriber<ReplySensitive>(currentActivity) {
            @Override
            public void onSuccess(ReplySensitive result) {
                onSubmitResult(result);
            }

            @Override
            public void onFailure(Throwable e) {
                loadingDialog.dismiss();
                AppHelper.showErrorMessage(currentActivity, e);
            }

            public void onSubmitResult(ReplySensitive replySensitive) {
                loadingDialog.dismiss();
                // A hasSensitive value of 1 only changes the toast, and both outcomes go on to the
                // completion page.
                if (replySensitive.getHasSensitive() == 1) {
                    showToast(R.string.commit_reply_success_but_sensitive_words);
                } else {
                    showToast(R.string.send_success);
                }
                gotoCompletePage();
            }
        };
        if (isConsult) {
            CTMediaCloudRequest.getInstance().sendConsult(consultEntity.getTitle(), consultEntity.getContent(), AccountUtils.getMemberId(currentActivity), checkState, dataInfo,
                    name, phone, getAreaIds(), getSelectedTypeId(), consultEntity.getSubmit_address(), consultEntity.getSecede(), consultEntity.getGroupId(), ReplySensitive.class, subscriber);
        } else {
            CTMediaCloudRequest.getInstance().sendPOA(consultEntity.getTitle(), consultEntity.getContent(), AccountUtils.getMemberId(currentActivity), checkState, dataInfo,
                    name, phone, getAreaIds(), getSelectedTypeId(), consultEntity.getSubmit_address(), consultEntity.getSecede(), consultEntity.getGroupId(), ReplySensitive.class, subscriber);
        }

    }

    private void gotoCompletePage() {
        Intent intent = new Intent(currentActivity, ConsultCompleteActivity.class);
        intent.putExtra("startData", startData);
        intent.putExtra("isConsult", isConsult);
        intent.putExtra("isPOA", isPOA);
        // Recomputed from the adapter, so it matches the area ids just submitted as long as the
        // selection has not changed.
        intent.putExtra("area_ids", getAreaIds());
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
        // Finishes the host activity after starting the completion page. The "finish" event and
        // EBAskEntity are then posted for any other subscribers.
        currentActivity.finish();
        EventBus.getDefault().post("finish");
        EventBus.getDefault().post(new EBAskEntity());
    }

    /**
     * The 300 passed here is the message code MediaUtils reports back through handler, whose case
     * 300 calls onTransformComplete.
     */
    private void transformMediaAndUpload() {
        loadingDialog.show();

        MediaUtils.startTransformImageTask(pendingUploads, 300, handler);
    }

    /**
     * The progress dialog may be reused from an earlier attempt, so the bar and text are reset to
     * 0% before the first upload.
     */
    private void onTransformComplete() {
        loadingDialog.dismiss();
        showUploadProgressDialog();
        progressBar.setProgress(0);
        progressMessage.setText(getString(R.string.aleady_upload) + "0%");
        uploadNextFile();
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment, and only message code 300 is acted on.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 300:
                    onTransformComplete();
                    break;
            }
        }
    };

    /**
     * Without a listener, validation never runs from the watcher, the checkbox or tab resume, so
     * name, phone and mediaList stay unset.
     */
    public void setFillQuestionListener(FillQuestionListener fillQuestionListener) {
        this.fillQuestionListener = fillQuestionListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping queued messages stops onTransformComplete from running after the fragment is
        // destroyed. The two list requests are cancelled as well.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        cancelApiRequest(areaRequest);
        cancelApiRequest(typeRequest);
    }

    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
        if (consultEntity != null) {
            // The check row is shown only when the entity's secede value is 0.
            checkLayout.setVisibility(consultEntity.getSecede() == 0 ? View.VISIBLE : View.GONE);
        }
        // Re-validates on each resume so the listener reflects the current entity and the current
        // field contents.
        if (fillQuestionListener != null) {
            canSubmit = isFormValid();
            fillQuestionListener.onFillStateChanged(canSubmit);
        }
    }
}
