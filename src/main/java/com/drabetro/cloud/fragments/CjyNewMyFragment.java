/*
 * Drives the "mine" tab. It shows the member's profile (avatar, nickname, level, credits, learning
 * unit and time), unread circle counts, a daily sign-in card and a short news list, and routes
 * each tap to its screen or to the login screen first. initData registers EventBus handlers,
 * initView binds views and listeners, and afterViewInit applies the config and loads the profile;
 * every resume reloads counts, credits, task flags and news. Login, logout and account
 * cancellation all end in refreshUserInfo, which switches every profile view between the logged-in
 * and guest states. Changing the avatar runs pick, crop, decode, save, upload, then store and
 * broadcast.
 */
package com.drabetro.cloud.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.drabetro.cloud.activities.CjySettingActivity;
import com.drabetro.cloud.activities.EditAccountActivity;
import com.drabetro.cloud.activities.FiveImportNewsActivity;
import com.drabetro.cloud.activities.FiveScannerActivity;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.activities.IntegarlMallActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.MultiCollectActivity;
import com.drabetro.cloud.activities.MultiCommentActivity;
import com.drabetro.cloud.activities.OriginalPaycodeActivity;
import com.drabetro.cloud.activities.SysMsgActivity;
import com.drabetro.cloud.activities.ThemeSettingActivity;
import com.drabetro.cloud.activities.ViewHistoryActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.activityapply.ActivityApplyActivity;
import com.drabetro.cloud.cjy.task.activity.MyGradeActivity;
import com.drabetro.cloud.cjy.task.activity.TaskCenterActivity;
import com.drabetro.cloud.cjy.task.entity.GradeEntity;
import com.drabetro.cloud.cjy.task.entity.SignInfoEntity;
import com.drabetro.cloud.cjy.task.entity.TaskInfoEntity;
import com.drabetro.cloud.cjy.task.learn.SelectUnitActivity;
import com.drabetro.cloud.cjy.task.learn.Unit;
import com.drabetro.cloud.cjy.task.view.MineSignView;
import com.drabetro.cloud.contribute.ContributeActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.BaseMemberEntity;
import com.drabetro.cloud.entities.CancelAccountEntity;
import com.drabetro.cloud.entities.ChangeFontSizeEntity;
import com.drabetro.cloud.entities.CircleNotifyNumEntity;
import com.drabetro.cloud.entities.EBAudioVoiceActionEntity;
import com.drabetro.cloud.entities.GoodsDetailEntityData;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.PersonalConfigEntity;
import com.drabetro.cloud.entities.SocialLoginEntity;
import com.drabetro.cloud.entities.StartBottomPic;
import com.drabetro.cloud.entities.ThemeStyleEntity;
import com.drabetro.cloud.entities.ThumbEntity;
import com.drabetro.cloud.entities.WenMingEntity;
import com.drabetro.cloud.feedback.FeedBackHomeActivity;
import com.drabetro.cloud.invite.InviteActivity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.politicalofficialaccount.activity.POAMyConsultActivity;
import com.drabetro.cloud.service.drabetro.CmsSessionHelper;
import com.drabetro.cloud.utils.glide.GlideHelper;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FileUtlis;
import com.cmstopcloud.librarys.utils.ImageLoaderUtil;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.calnolor.cj_yun.R;

import de.greenrobot.event.EventBus;

import app.adapter.BaseListAdapter2;
import lib.cloud.app.adapter.NewsAdapter;
import lib.cloud.app.callback.RequestCallback;
import app.share.CommentUtils;
import app.share.FontUtils;
import app.share.StatusBarUtils;
import app.task.dialog.TaskDialogs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * One onClick switch handles every bound view, including the two rows of the scan popup. The
 * adapter item-click interface routes taps on the news list to onItemClick2.
 */
public class CjyNewMyFragment extends BaseFragment implements View.OnClickListener, BaseListAdapter2.OnItemClickListener {

    private TextView mInteractTitle;
    private TextView mPersonalTitle;
    private TextView mCircleTitle;
    private ImageView mIvTheme;
    private ImageView mIvScan;
    private ImageView mIvSetting;
    private ImageView mUserHeadCon;
    private ImageView mIvBack, bottomPicView;
    private TextView mTvNoLogin;
    private TextView mTvUserName;
    private TextView mTvLevel, mTvIntegral, mTvTesk;
    private RelativeLayout mRelaLevel;
    private RelativeLayout mRelaIntegral, mUseTimelayout;
    private View learnLayout;
    private View mIntegralLayout;
    private TextView affiliationText, totalLearnTimeText, integralLearnText;
    private LinearLayout mCollectLayout, importantNewsLayout;
    private LinearLayout commentLayout;
    private LinearLayout itemHistoryLayout;
    private LinearLayout myAALayout, volunteerEnterLayout, myContributionLayout, myInviteLayout, iptvLayout, mIntegralMallLayout, mFollowLayout, mAuditLayout, mCareCircleLayout, mMealCardLlayout;
    private Button mLogoutButton;
    private View line_circleIntereaction;
    private TextView mTvCareful;
    private ImageView mImgAuth;
    private RecyclerView newsRecyclerView;

    private CardView cardCircle;

    private RelativeLayout rela_paraise;
    private RelativeLayout circleSystemlayout;
    private RelativeLayout rela_fans;

    private LinearLayout systomMsLayout;


    private TextView mTvFansMsgNum;
    private TextView mTvParaiseMsgNum;
    private TextView mTvActivityMsgNum;

    /**
     * True when at least one configured theme style has is_sync equal to 1. It decides whether the
     * theme button is shown.
     */
    private boolean themeSet;
    /**
     * Taken from the optional isFromActivity argument. When true, the back arrow is shown and a
     * tap on it finishes the host activity.
     */
    private boolean isFromActivity;

    /**
     * Rank page address from the splash config, filled by refreshUserInfo and opened by the
     * use-time row. The row is hidden when this is empty.
     */
    private String user_rank_url;
    /**
     * Avatar URL last drawn. refreshUserInfo reloads the image only when the stored thumb differs
     * from it. Logout and cancellation reset it to null, so the next login always draws its
     * avatar.
     */
    private String thumb;
    private View circleNotifyInterationView;

    private XmlUtils mXmlUtils;
    /**
     * Careful (large-text) mode flag. It is read from preferences in initData and set by
     * showCarefulVersion; the toggle passes its opposite to setCarefulVersion.
     */
    private boolean fontSize;
    private MineSignView mineSignView;//每日签到布局
    private Dialog loadDialog;
    /**
     * Output of the crop step. onActivityResult rebuilds it on every result from pictureName with
     * a .png suffix.
     */
    private Uri cropUri;
    /**
     * Personal-centre link set, fetched lazily. It stays null until a loadPersonalConfig call
     * succeeds with a non-null body, and openMineLink reads all its page URLs from it.
     */
    private PersonalConfigEntity personalConfig;

    /**
     * Timestamp used as the camera file name. It is set only when the camera option is picked, so
     * the gallery path reuses the last value (zero before any camera use) to name the crop file.
     */
    private long pictureName;
    /**
     * Created on the first scan-popup show and reused afterwards. The popup's row clicks arrive in
     * onClick, which dismisses it.
     */
    private PopupWindow popupWindow;
    private LinearLayout mUserInfoLayout;
    private Dialog logoutProgressDialog;
    private NewsAdapter newsAdapter;
    /**
     * Handle of the running news request, kept so that the next load can cancel it first.
     */
    private OpenCmsClient oneNewsClient;

    @Override
    protected int getLayoutId() {
        return R.layout.cjy_new_my_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mXmlUtils = XmlUtils.getInstance(currentActivity);
        // The strings name public handler methods of this class, so renaming afterLogin,
        // cancelAccount or afterSelectUnit stops their events from arriving. onDestroy undoes all
        // three registrations.
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
        EventBus.getDefault().register(this, "cancelAccount", CancelAccountEntity.class);
        EventBus.getDefault().register(this, "afterSelectUnit", Unit.class);
        Bundle bundle = getArguments();
        // Arguments are optional; without them isFromActivity keeps its false default and the back
        // arrow stays hidden.
        if (bundle != null) {
            isFromActivity = bundle.getBoolean("isFromActivity", false);
        }
        // The stored careful-mode flag is read here and applied to the toggle label in initView
        // through showCarefulVersion.
        fontSize = SharePreferenceHelper.getIsCarefulVersion(currentActivity);

    }

    @Override
    protected void initView(View view) {
        mInteractTitle = (TextView) findView(R.id.tv_interact);
        mIvTheme = (ImageView) findView(R.id.iv_theme);
        mIvScan = (ImageView) findView(R.id.iv_scan);
        mIvSetting = (ImageView) findView(R.id.iv_setting);
        mUserHeadCon = (ImageView) findView(R.id.my_user_icon);
        bottomPicView = (ImageView) findView(R.id.bottom_pic);
        mIvBack = (ImageView) findView(R.id.iv_back);
        mTvNoLogin = (TextView) findView(R.id.tv_no_login);
        mTvUserName = (TextView) findView(R.id.my_user_name);
        mTvLevel = (TextView) findView(R.id.tv_level);
        mTvIntegral = (TextView) findView(R.id.tv_integral);
        mRelaLevel = (RelativeLayout) findView(R.id.rela_level);
        mRelaIntegral = (RelativeLayout) findView(R.id.rela_integral);
        mUseTimelayout = (RelativeLayout) findView(R.id.rela_usetime);
        mTvTesk = (TextView) findView(R.id.my_task_sign);

        mUserInfoLayout = (LinearLayout) findView(R.id.ll_extra_info);
        mCollectLayout = (LinearLayout) findView(R.id.my_collect_layout);
        itemHistoryLayout = (LinearLayout) findView(R.id.ll_view_history);
        importantNewsLayout = (LinearLayout) findView(R.id.my_important_news);
        myAALayout = (LinearLayout) findView(R.id.myAALayout);
        volunteerEnterLayout = (LinearLayout) findView(R.id.volunteer_enter);
        iptvLayout = (LinearLayout) findView(R.id.my_iptv_layout);
        myContributionLayout = (LinearLayout) findView(R.id.my_contribution_layout);
        myInviteLayout = (LinearLayout) findView(R.id.my_invite_layout);
        mIntegralMallLayout = (LinearLayout) findView(R.id.my_integralmall_layout);
        mMealCardLlayout = (LinearLayout) findView(R.id.my_meal_card);
        mineSignView = (MineSignView) findView(R.id.mine_sign_view);
        mLogoutButton = (Button) findView(R.id.my_logout);
        mPersonalTitle = (TextView) findView(R.id.tv_personal_title);
        mCircleTitle = (TextView) findView(R.id.tv_circle_title);
        mTvCareful = (TextView) findView(R.id.tv_careful_version);
        mImgAuth = (ImageView) findView(R.id.img_circle_auth);
        newsRecyclerView = (RecyclerView) findView(R.id.recycler_onephoto);

        line_circleIntereaction = findView(R.id.line_audit);

        commentLayout = (LinearLayout) findView(R.id.my_comment_layout);
        mAuditLayout = (LinearLayout) findView(R.id.ll_circle_audit);//审核
        cardCircle = (CardView) findView(R.id.card_circle);//卡片

        mFollowLayout = (LinearLayout) findView(R.id.ll_dynamic);
        mCareCircleLayout = (LinearLayout) findView(R.id.ll_focus);
        rela_paraise = (RelativeLayout) findView(R.id.ll_parise);
        circleSystemlayout = (RelativeLayout) findView(R.id.ll_interact_msg);
        rela_fans = (RelativeLayout) findView(R.id.ll_fans);
        systomMsLayout = (LinearLayout) findView(R.id.ll_system_msg);
        circleNotifyInterationView = findView(R.id.dot_audit);
        mTvFansMsgNum = (TextView) findView(R.id.tv_fans_msg_num);
        mTvParaiseMsgNum = (TextView) findView(R.id.tv_paraise_msg_num);
        mTvActivityMsgNum = (TextView) findView(R.id.tv_activity_msg_num);

        mTvCareful.setOnClickListener(this);
        // Labels the toggle and the interact title from the stored mode as soon as the views are
        // bound.
        showCarefulVersion(fontSize);

        // Binds the learn-unit views. learnLayout must be set before refreshUserInfo runs, because
        // the guest branch of that method hides it.
        initLearnViews();
        commentLayout.setOnClickListener(this);
        mAuditLayout.setOnClickListener(this);
        mFollowLayout.setOnClickListener(this);
        mCareCircleLayout.setOnClickListener(this);
        rela_paraise.setOnClickListener(this);
        circleSystemlayout.setOnClickListener(this);
        systomMsLayout.setOnClickListener(this);
        rela_fans.setOnClickListener(this);
        mIvTheme.setOnClickListener(this);
        mIvScan.setOnClickListener(this);
        mIvSetting.setOnClickListener(this);
        mUserHeadCon.setOnClickListener(this);
        mTvNoLogin.setOnClickListener(this);
        mTvTesk.setOnClickListener(this);
        mTvUserName.setOnClickListener(this);
        mCollectLayout.setOnClickListener(this);
        itemHistoryLayout.setOnClickListener(this);
        importantNewsLayout.setOnClickListener(this);
        myAALayout.setOnClickListener(this);
        volunteerEnterLayout.setOnClickListener(this);
        iptvLayout.setOnClickListener(this);
        myContributionLayout.setOnClickListener(this);
        myInviteLayout.setOnClickListener(this);
        mIntegralMallLayout.setOnClickListener(this);
        mMealCardLlayout.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mRelaLevel.setOnClickListener(this);
        mineSignView.setOnClickListener(this);
        mLogoutButton.setOnClickListener(this);
        mUseTimelayout.setOnClickListener(this);

        if (isFromActivity) {
            mIvBack.setVisibility(View.VISIBLE);
        }
        loadBottomPic();
        // Shared progress dialog for avatar saving and uploading and for loading the personal
        // config. Each of those flows dismisses it on both success and failure.
        loadDialog = DialogUtils.getInstance(currentActivity).createProgressDialog(null);
        StatusBarUtils.setStatusBar(currentActivity, 0, false);
    }

    @Override
    protected void afterViewInit() {
        // A separate dialog, shown only while the logout request runs.
        logoutProgressDialog = DialogUtils.getInstance(currentActivity).createProgressDialog(null);
        mPersonalTitle.setTypeface(FontUtils.getTypeface(currentActivity));
        mCircleTitle.setTypeface(FontUtils.getTypeface(currentActivity));
        //获取首页配置
        List<ThemeStyleEntity> themstylelist = AppData.getInstance().getSplashStartEntity(currentActivity).getConfig().getGlobal().getThemestylelist();
        // Example: styles whose is_sync values are 0 then 1 set themeSet at the second entry and
        // stop the loop. An empty or null list forces false, and a list with no entry equal to 1
        // leaves the field's previous value.
        if (themstylelist != null && themstylelist.size() != 0) {
            for (int i = 0; i < themstylelist.size(); i++) {
                if (themstylelist.get(i).getIs_sync() == 1) {
                    themeSet = true;
                    break;
                }
            }
        } else {
            themeSet = false;
        }
        mIvTheme.setVisibility(themeSet ? View.VISIBLE : View.GONE);

        // When backend switch 3010 is off, the circle card, its divider line and the audit entry
        // are hidden.
        if (!ActivityUtils.addBackgroundSwitch(currentActivity, 3010)) {
            cardCircle.setVisibility(View.GONE);
            line_circleIntereaction.setVisibility(View.GONE);
            mAuditLayout.setVisibility(View.GONE);
        }
        // refreshUserInfo first draws from the cached account. loadMemberInfo then fetches the
        // server copy, stores it, and redraws.
        refreshUserInfo();
        loadMemberInfo();
        initNewsRecycler();
    }

    private void initNewsRecycler() {
        // Vertical list. Item taps come back to this fragment through onItemClick2.
        LinearLayoutManager layoutManager = new LinearLayoutManager(currentActivity);
        newsRecyclerView.setLayoutManager(layoutManager);
        newsAdapter = new NewsAdapter(currentActivity);
        newsAdapter.setOnItemClickListener(this);
        newsRecyclerView.setAdapter(newsAdapter);

    }

    private void loadOneItem() {

        // Cancels a request still in flight, so that only the latest response fills the list.
        if (oneNewsClient != null) {
            oneNewsClient.cancelRequests();
        }

        oneNewsClient = CTMediaCloudRequest.getInstance().request24MoreNews("10008", "3740", AccountUtils.getMemberId(currentActivity), 0, 20, NewsItemEntity.class, new CmsSubscriber<NewsItemEntity>(currentActivity) {
            @Override
            public void onSuccess(NewsItemEntity entities) {
                // A null body, null lists or an empty list hides the recycler. Otherwise the items
                // replace the adapter contents and the list is shown. Failures leave the list as
                // it was.
                if (entities == null || entities.getLists() == null || entities.getLists().size() == 0) {
                    newsRecyclerView.setVisibility(View.GONE);
                    return;
                }
                newsRecyclerView.setVisibility(View.VISIBLE);
                newsAdapter.setItems(currentActivity, entities.getLists());
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    private void loadPushListReaded() {
        SharePreferenceHelper.getPushListReaded(currentActivity);
    }

    /**
     * Option 0 opens the camera with a timestamped .jpg name, and option 1 opens the gallery. Each
     * starts only if checkPerms passes for the listed permissions. Request codes 600 and 601 are
     * matched in onActivityResult.
     */
    private void showAvatarPickDialog() {
        DialogUtils.getInstance(currentActivity).showAlertDialogOption(getString(R.string.open_camera),
                getString(R.string.open_gallery), true, new DialogUtils.OnAlertDialogOptionListener() {
                    @Override
                    public void onClickOption(int index) {
                        switch (index) {
                            case 0:
                                // Set before the permission check, so that onActivityResult can
                                // rebuild both the .jpg camera path and the .png crop path from
                                // the same value.
                                pictureName = System.currentTimeMillis();
                                if (checkPerms(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                                    MediaUtils.startCamera(CjyNewMyFragment.this, 600, pictureName + ".jpg");
                                }
                                break;
                            case 1:
                                if (checkPerms(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
                                    MediaUtils.selectImageFromAlbum(CjyNewMyFragment.this, 601);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Result chain: 600 (camera) or 601 (gallery) starts a square crop with request code 602, and
     * 602 saves and uploads the crop. Any result code other than RESULT_OK does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Rebuilt for every result. Example: with pictureName 42 the camera wrote 42.jpg, and the
        // crop goes to 42.png in the same image folder.
        cropUri = Uri.fromFile(new File(FileUtlis.IMAGE_FLODER_PATH + pictureName + ".png"));
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 600:
                    // Reads the photo from the .jpg name that was handed to startCamera, and
                    // writes a 1:1 crop to cropUri.
                    MediaUtils.startUCrop(this, 602, Uri.fromFile(new File(FileUtlis.IMAGE_FLODER_PATH + pictureName + ".jpg")), cropUri, 1, 1, true);
                    break;
                case 601:
                    // The gallery result carries the picked image's Uri in its intent data, which
                    // becomes the crop source.
                    MediaUtils.startUCrop(this, 602, intent.getData(), cropUri, 1, 1, true);
                    break;
                case 602:
                    deleteCropImage();
                    break;
            }
        }
    }

    /**
     * saveCroppedAvatar decodes the crop into a bitmap before it returns, so the crop .png can be
     * deleted right after without affecting the upload copy.
     */
    private void deleteCropImage() {
        saveCroppedAvatar();
        FileUtlis.deleteFile(FileUtlis.IMAGE_FLODER_PATH + pictureName + ".png");
    }

    /**
     * 保存裁剪后的图像
     */
    private void saveCroppedAvatar() {
        // Fresh timestamp name for the copy that gets uploaded, separate from the crop file so
        // that deleting the crop leaves it in place.
        final String imageName = "" + System.currentTimeMillis();
        Bitmap bmp = null;
        if (cropUri != null) {
            // Try-with-resources closes the stream. On a missing file or a read error, bmp stays
            // null and the failure toast below is shown.
            try (InputStream cropStream = currentActivity.getContentResolver().openInputStream(cropUri)) {
                bmp = NBSBitmapFactoryInstrumentation.decodeStream(cropStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bmp != null) {
            // The dialog stays up until the upload finishes or the save fails; both paths dismiss
            // it.
            loadDialog.show();
            final Bitmap finalBmp = bmp;
            // The file write runs on a worker thread. Both outcomes switch back to the UI thread
            // before they touch views or dialogs.
            new Thread() {
                @Override
                public void run() {
                    try {
                        ImageLoaderUtil.saveBitmapToFile(currentActivity, finalBmp, imageName);
                        // The bitmap is released once written; nothing reads it afterwards.
                        finalBmp.recycle();
                        currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The path is built from the same image folder and timestamp name
                                // given to saveBitmapToFile, with a .png suffix.
                                uploadAvatar(FileUtlis.IMAGE_FLODER_PATH + imageName + ".png");
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadDialog.dismiss();
                                showToast(R.string.select_photo_fail);
                            }
                        });
                    }
                }
            }.start();
        } else {
            showToast(R.string.select_photo_fail);

        }
    }


    /**
     * 上传用户头像
     */
    private void uploadAvatar(String imagePath) {

        // Rejects an empty path with a toast before any request is sent.
        if (StringUtils.isEmpty(imagePath)) {
            showToast(R.string.thumb_isnull);
            return;
        }
        CTMediaCloudRequest.getInstance().uploadAccountThumb(AccountUtils.getMemberId(currentActivity), imagePath, ThumbEntity.class, new UploadSubscriber<ThumbEntity>() {
            @Override
            public void onSuccess(ThumbEntity entity) {
                // On success, the stored account gets the new thumb URL and the avatar view shows
                // it. saveAccountAndNotify then persists the account and broadcasts the change.
                // Failures only dismiss the dialog and show a toast.
                loadDialog.dismiss();
                AccountEntity accountEntity = AccountUtils.getAccountEntity(currentActivity);
                accountEntity.setThumb(entity.getThumb());

                GlideHelper.getInstance(currentActivity).loadImage(entity.getThumb(), mUserHeadCon, null);
                saveAccountAndNotify(accountEntity);
            }

            @Override
            public void onLoading(long total, long current) {

            }

            @Override
            public void onFailure(Throwable ex) {
                loadDialog.dismiss();
                showToast(R.string.requestfail);
            }
        });
    }

    /**
     * Saves first and then posts a successful LOGIN event. This fragment's own afterLogin receives
     * the event too and redraws the profile from the saved account.
     */
    private void saveAccountAndNotify(AccountEntity accountEntity) {
        AccountUtils.setAccountEntity(currentActivity, accountEntity);
        EventBus.getDefault().post(new LoginAccountEntity(LoginType.LOGIN, true));
    }

    /**
     * Bold number followed by a unit drawn at 10dp. Example: numberText "25" with unit "h" gives
     * "25h"; bold covers characters 0 to 2 and the size span covers 2 to 3.
     */
    private SpannableStringBuilder buildUnitSpan(String numberText, String unit) {
        String fullText = numberText + unit;
        SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, numberText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP)), numberText.length(), fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private OpenCmsClient circleNotifyClient;

    private void loadCircleNotifyNums(String memberId) {
        // Cancels the previous count request, so that responses cannot arrive out of order and
        // overwrite newer badges.
        if (circleNotifyClient != null) {
            circleNotifyClient.cancelRequests();
        }
        circleNotifyClient = CTMediaCloudRequest.
                getInstance().getCircleNotifyNums(memberId, CircleNotifyNumEntity.class, new CmsSubscriber<CircleNotifyNumEntity>(currentActivity) {
                    @Override
                    public void onSuccess(CircleNotifyNumEntity entities) {
                        // A null body hides all three badges and leaves the host's total
                        // unchanged.
                        if (entities == null) {
                            mTvFansMsgNum.setVisibility(View.GONE);
                            mTvParaiseMsgNum.setVisibility(View.GONE);
                            mTvActivityMsgNum.setVisibility(View.GONE);
                            return;
                        }

                        int fansNum = entities.getFans();
                        int paraiseNum = entities.getDigg();
                        int activityNum = entities.getReply();

                        if (fansNum > 0) {
                            mTvFansMsgNum.setVisibility(View.VISIBLE);
                            // Badges cap at two characters. Example: 12 fans shows "9+", and 3
                            // fans shows "3".
                            mTvFansMsgNum.setText(fansNum > 9 ? "9+" : fansNum + "");
                        } else {
                            mTvFansMsgNum.setVisibility(View.GONE);
                        }

                        if (paraiseNum > 0) {
                            mTvParaiseMsgNum.setVisibility(View.VISIBLE);
                            mTvParaiseMsgNum.setText(paraiseNum > 9 ? "9+" : paraiseNum + "");
                        } else {
                            mTvParaiseMsgNum.setVisibility(View.GONE);
                        }

                        if (activityNum > 0) {
                            mTvActivityMsgNum.setVisibility(View.VISIBLE);
                            mTvActivityMsgNum.setText(activityNum > 9 ? "9+" : activityNum + "");
                        } else {
                            mTvActivityMsgNum.setVisibility(View.GONE);
                        }

                        // The host receives the uncapped sum. Example: 12 fans, 3 likes and 0
                        // replies give 15.
                        if (currentActivity instanceof HomeAppFiveActivity) {
                            ((HomeAppFiveActivity) currentActivity).updateUnreadCount(fansNum + paraiseNum + activityNum);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failed request hides all three badges rather than keeping stale
                        // numbers.
                        mTvFansMsgNum.setVisibility(View.GONE);
                        mTvParaiseMsgNum.setVisibility(View.GONE);
                        mTvActivityMsgNum.setVisibility(View.GONE);
                    }
                });
    }


    private void startScanner() {
        // Opens the scanner with scanning from pictures enabled and a 200dp square frame placed
        // 180dp from the top.
        Intent intent = new Intent(getContext(), FiveScannerActivity.class);
        intent.putExtra("is_enable_scan_from_pic", true);
        intent.putExtra("scan_frame_top_padding", getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_180DP));
        intent.putExtra("scan_frame_width", getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_200DP));
        intent.putExtra("scan_frame_height", getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_200DP));
        getContext().startActivity(intent);
    }


    private void loadBottomPic() {
        // Banner image and link come from the stored template. With no template or an empty
        // picture the view is hidden. Otherwise a tap opens the banner's url and title in
        // LinkActivity with integral counting off.
        final StartBottomPic pic = TemplateManager.getStartBottomPic(currentActivity);
        if (pic == null || TextUtils.isEmpty(pic.getPic())) {
            bottomPicView.setVisibility(View.GONE);
        } else {
            bottomPicView.setVisibility(View.VISIBLE);
            GlideHelper.getInstance(currentActivity).loadImage(pic.getPic(), bottomPicView, ImageOptionsUtils.getGlideOptions(1));
            bottomPicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(currentActivity, LinkActivity.class);
                    intent.putExtra("isCountIntegarl", false);
                    intent.putExtra("url", pic.getUrl());
                    intent.putExtra("title", pic.getTitle());
                    currentActivity.startActivity(intent);
                }
            });
        }
    }

    private void showLearnUnit(GoodsDetailEntityData entity) {
        // A null entity leaves the learn section as it was, and an empty unit name hides it.
        // Otherwise the unit is saved to the account, shown, and followed by the learning time.
        if (entity == null) {
            return;
        }
        String unit = entity.getUnit_name();
        if (TextUtils.isEmpty(unit)) {
            learnLayout.setVisibility(View.GONE);
            return;
        }
        learnLayout.setVisibility(View.VISIBLE);
        AccountUtils.setAccountUnit(currentActivity, unit);
        affiliationText.setText(unit);
        showLearningTime(entity.getLearning_time());
    }

    private void initLearnViews() {
        // Looked up separately from the other views but called from initView, so learnLayout
        // exists before refreshUserInfo needs it.
        learnLayout = findView(R.id.learnLayout);
        mIntegralLayout = findView(R.id.myIntegralLayout);
        affiliationText = (TextView) findView(R.id.my_affiliation);
        affiliationText.getPaint().setFakeBoldText(true);
        totalLearnTimeText = (TextView) findView(R.id.my_total_learn_time);
        integralLearnText = (TextView) findView(R.id.myIntegralLearn);
        findView(R.id.affiliationLayout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Login is read once per tap. Branches that need it open the login screen with a
        // LoginType, and afterLogin uses that type to continue to the intended page.
        boolean isLogin = AccountUtils.isLogin(currentActivity);
        switch (v.getId()) {
            case R.id.iv_theme:
                startActivity(new Intent(currentActivity, ThemeSettingActivity.class));
                break;
            case R.id.iv_scan:
                // When meal-card support is on, the scan icon opens a popup offering scan or pay
                // code; otherwise the scanner opens directly.
                if (TemplateManager.isMealCardOpen(getContext())) {
                    showScanPopup();
                } else {
                    startScanner();
                }
                break;
            case R.id.iv_setting:
                startActivityWithAnim(CjySettingActivity.class);
                break;
            case R.id.my_user_icon/*我的个人头像*/:
                if (!AccountUtils.isLogin(currentActivity)) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
                } else {
                    showAvatarPickDialog();
                }

                break;
            case R.id.my_user_name:
            case R.id.tv_no_login:
                if (!isLogin) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
                } else {
                    startActivityWithAnim(EditAccountActivity.class);
                }
                break;
            case R.id.my_comment_layout:
                // openMineLink maps the numbers as follows: 0 dynamic, 1 follow, 2 collect, 3
                // likes, 4 replies, 5 audit, 6 fans and 7 comments. openMyPageByType checks login
                // first.
                openMyPageByType(7);
                break;
            case R.id.ll_view_history:
                if (!isLogin) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.DEFAULT_TYPE);
                } else {
                    startActivityWithAnim(ViewHistoryActivity.class);
                }
                break;
            case R.id.my_important_news:
                Intent pushIntent = new Intent(currentActivity, FiveImportNewsActivity.class);
                startActivity(pushIntent);
                AnimationUtil.setActivityAnimation(currentActivity, 0);
                // Marks the push list as read and records when it was opened, in seconds (current
                // milliseconds divided by 1000).
                SharePreferenceHelper.setPushListReaded(currentActivity, true);
                SharePreferenceHelper.setPushListStartDate(currentActivity, System.currentTimeMillis() / 1000);
                break;
            case R.id.my_contribution_layout:
                if (!AccountUtils.isLogin(currentActivity)) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.CONTRIBUTE);
                } else {
                    startActivityWithAnim(ContributeActivity.class);
                }
                break;
            case R.id.my_invite_layout:
                Intent inviteIntent = new Intent();
                inviteIntent.setClass(currentActivity, InviteActivity.class);
                startActivity(inviteIntent);
                break;
            case R.id.ll_dynamic://我的关注-动态
                openMyPageByType(0);
                break;
            case R.id.ll_focus://我的关注-关注
                openMyPageByType(1);
                break;
            case R.id.ll_parise://我的互动消息-获得赞-互动消息
                openMyPageByType(3);
                break;
            case R.id.ll_interact_msg://我的互动消息-评论回复（活动回复）-互动消息
                openMyPageByType(4);
                break;
            case R.id.ll_circle_audit://圈内容审核
                openMyPageByType(5);
                break;
            case R.id.ll_fans://我（的粉丝）
                openMyPageByType(6);
                break;
            case R.id.ll_system_msg:
                if (!isLogin) {
                    // MYCOMMENT makes afterLogin open SysMsgActivity once the login succeeds.
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.MYCOMMENT);
                } else {
                    startActivityWithAnim(SysMsgActivity.class);
                }
                break;
            case R.id.my_iptv_layout:
                // The page address is the configured resource base followed by a fixed path.
                String resourceUrl = AppData.getInstance().getSplashStartEntity(currentActivity).getConfig().getResourceUrl();
                Intent iptvIntent = new Intent(currentActivity, LinkActivity.class);
                iptvIntent.putExtra("isCountIntegarl", false);
                iptvIntent.putExtra("url", resourceUrl +  "/t/common/app/iptv/#/userInfo");
                iptvIntent.putExtra("title", getString(R.string.iptv));
                startActivity(iptvIntent);
                break;
            case R.id.mine_sign_view:
                if (!isLogin) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
                } else {
                    signIn();
                }
                break;
            case R.id.my_task_sign:
                startActivityWithAnim(TaskCenterActivity.class);
                AnimationUtil.setActivityAnimation(currentActivity, 0);
                break;
            case R.id.my_collect_layout:
                openMyPageByType(2);
                break;
            case R.id.my_integralmall_layout://我的积分商场
                startActivityWithAnim(IntegarlMallActivity.class);
                break;
            case R.id.myAALayout:
                if (!isLogin) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
                } else {
                    startActivityWithAnim(ActivityApplyActivity.class);
                    AnimationUtil.setActivityAnimation(currentActivity, 0);
                }
                break;
            case R.id.volunteer_enter:
                // Without a wenming entry in the start config the tap is ignored. The return
                // leaves onClick entirely.
                WenMingEntity wenming = AppData.getInstance().getStartEntity(currentActivity).getWenming();
                if (wenming == null) {
                    return;
                }
                Intent intent = new Intent(currentActivity, LinkActivity.class);
                intent.putExtra("url", wenming.getUrl());
                intent.putExtra("title", wenming.getTitle());
                intent.putExtra("isCountIntegarl", false);
                currentActivity.startActivity(intent);
                break;
            case R.id.iv_back:
                currentActivity.finish();
                break;
            case R.id.rela_level:
                startActivityWithAnim(MyGradeActivity.class);
                break;
            case R.id.my_logout:
                // The member id is read at tap time, and a confirmation dialog is shown before the
                // logout request.
                confirmLogout(AccountUtils.getMemberId(currentActivity));
                break;
            case R.id.affiliationLayout:
                startActivityWithAnim(SelectUnitActivity.class);
                AnimationUtil.setActivityAnimation(currentActivity, 0);
                break;
            case R.id.rela_usetime:
                Intent intentHtml = new Intent(currentActivity, LinkActivity.class);
                // user_rank_url is filled by refreshUserInfo, and this row is visible only when
                // that value is non-empty.
                intentHtml.putExtra("url", user_rank_url);
                intentHtml.putExtra("title", getString(R.string.use_time));
                startActivity(intentHtml);
                break;
            case R.id.my_meal_card:
                Intent mealIntent = new Intent(currentActivity, LinkActivity.class);
                mealIntent.putExtra("isCountIntegarl", false);
                mealIntent.putExtra("title", getResources().getString(R.string.my_meal_card));
                mealIntent.putExtra("url", "http://portal.example/zhstapp/");
                currentActivity.startActivity(mealIntent);
                AnimationUtil.setActivityAnimation(currentActivity, 0);
                break;
            case R.id.tv_careful_version:
                // Passes the opposite of the current mode. Turning it on waits for a confirmation
                // dialog, while turning it off applies at once.
                setCarefulVersion(!fontSize);
                break;
            case R.id.ll_scan:
                // These two ids exist only in the scan popup, so popupWindow has been created by
                // the time they fire.
                popupWindow.dismiss();
                startScanner();
                break;
            case R.id.ll_paycode:
                startActivity(new Intent(currentActivity, OriginalPaycodeActivity.class));
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    private void openMyPageByType(int type) {
        // Requires login. If the personal config is not loaded yet, the dialog is shown and the
        // fetch is started with the requested type, and a successful fetch opens the page itself.
        if (!ActivityUtils.isLogin(currentActivity)) {
            ActivityUtils.startLoginActivity(currentActivity, LoginType.DEFAULT_TYPE);
        } else {
            if (personalConfig == null) {
                loadDialog.show();
                loadPersonalConfig(type);
            } else {
                openMineLink(type);
            }
        }
    }

    /**
     * 设置是否是大字版本
     */
    private void setCarefulVersion(boolean isCareful) {
        // Enabling waits for the confirm button. A tap on the dialog's root only dismisses it,
        // leaving the mode and stored scale unchanged.
        if (isCareful) {
            final Dialog mDialog = new Dialog(currentActivity, R.style.full_dialog);
            View view = LayoutInflater.from(currentActivity).inflate(R.layout.layout_careful_open, null);
            TextView text = (TextView) view.findViewById(R.id.tv_careful);
            view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            text.setTypeface(FontUtils.getTypeface(currentActivity));
            //点击“完成”
            view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharePreferenceHelper.setIsCarefulVersion(currentActivity, true);
                    AppData.getInstance().resetCarefulInit();
                    // Stores a font scale of 1.2 (0.2 plus 1); the off branch stores 1. The
                    // ChangeFontSizeEntity posted afterwards lets other subscribers apply the new
                    // scale.
                    XmlUtils.getInstance(currentActivity).saveKey("FONTSIZE_SCALE", .2f + 1f);
                    mDialog.dismiss();
                    showCarefulVersion(true);
                    EventBus.getDefault().post(new ChangeFontSizeEntity());
                }
            });
            mDialog.setContentView(view);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
        } else {
            SharePreferenceHelper.setIsCarefulVersion(currentActivity, false);
            AppData.getInstance().resetCarefulInit();
            XmlUtils.getInstance(currentActivity).saveKey("FONTSIZE_SCALE", 1f);
            showCarefulVersion(false);
            EventBus.getDefault().post(new ChangeFontSizeEntity());
        }
    }

    /**
     * Keeps the mode and shows it: the toggle's label and the interact title.
     */
    private void showCarefulVersion(boolean isCareful) {
        fontSize = isCareful;
        mTvCareful.setText(fontSize ? R.string.exit_careful_version : R.string.open_careful_version);
        mInteractTitle.setText(fontSize ? R.string.interact : R.string.interact_msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the three registrations made in initData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, as well as when the tab host calls onTabResumeFragment
        // directly.
        onTabResumeFragment();
    }


    @Override
    public void onTabResumeFragment() {
        // Skips the reload entirely while no activity is set.
        if (currentActivity == null) {
            return;
        }
        // Counts and credits need a member id; task flags and the news list load for guests too.
        if (AccountUtils.isLogin(currentActivity)) {
            //设置消息未读数
            loadCircleNotifyNums(AccountUtils.getMemberId(currentActivity));
            loadMemberIntegral();
        }

        loadPushListReaded();
        loadTaskInfo();
        loadOneItem();
    }


    /**
     * 刷新用户当前信息
     */
    private void refreshUserInfo() {
        // A stored account means the user is logged in. The two branches switch every profile view
        // between the logged-in and guest layouts.
        AccountEntity entity = AccountUtils.getAccountEntity(currentActivity);
        if (entity != null) {
            user_rank_url = AppData.getInstance().getSplashStartEntity(currentActivity).getConfig().getUser_rank_url();
            if (!StringUtils.isEmpty(user_rank_url)) {
                mUseTimelayout.setVisibility(View.VISIBLE);
            } else {
                mUseTimelayout.setVisibility(View.GONE);
            }
            loadMemberAuth();
            loadCircleNotifyNums(entity.getMemberid());
            // Type -1 only prefetches the config, because openMineLink returns at once for it.
            loadPersonalConfig(-1);
            // Reloads the avatar only when the thumb differs from the last one drawn, so repeated
            // refreshes with the same URL do not reload it.
            if (!TextUtils.isEmpty(entity.getThumb()) && !entity.getThumb().equals(thumb)) {
                //noinspection deprecation
                imageLoader.displayImage(entity.getThumb(), mUserHeadCon, ImageOptionsUtils.getHeadOptions());
            }
            // An account without a thumb shows the default head image.
            if (TextUtils.isEmpty(entity.getThumb())) {
                mUserHeadCon.setImageResource(R.drawable.new_default_head);
            }
            // The badge shows only when auth equals 1. The icon is loaded either way and stays
            // hidden otherwise.
            mImgAuth.setVisibility(entity.getAuth() == 1 ? View.VISIBLE : View.GONE);
            GlideHelper.getInstance(currentActivity).loadImage(entity.getAuth_icon(), mImgAuth, null);

            mLogoutButton.setVisibility(View.VISIBLE);
            mTvNoLogin.setVisibility(View.GONE);
            mTvUserName.setVisibility(View.VISIBLE);
            mUserInfoLayout.setVisibility(View.VISIBLE);
            thumb = entity.getThumb();

            mTvUserName.setText(entity.getNickname());
            GradeEntity levelEntity = entity.getLevel();
            // A null level, a null name or an empty name hides the level row.
            if (levelEntity == null || levelEntity.getName() == null || "".equals(levelEntity.getName())) {
                mRelaLevel.setVisibility(View.GONE);
            } else {
                mRelaLevel.setVisibility(View.VISIBLE);
                mTvLevel.setText(levelEntity.getName());
            }
        } else {
            learnLayout.setVisibility(View.GONE);
            mRelaIntegral.setVisibility(View.GONE);
            mRelaLevel.setVisibility(View.GONE);
            mLogoutButton.setVisibility(View.GONE);
            mUserHeadCon.setImageResource(R.drawable.new_default_head);
            mTvNoLogin.setVisibility(View.VISIBLE);
            mTvUserName.setVisibility(View.GONE);
            mUserInfoLayout.setVisibility(View.GONE);
            mAuditLayout.setVisibility(View.GONE);
            mImgAuth.setVisibility(View.GONE);
            mTvFansMsgNum.setVisibility(View.GONE);
            mTvParaiseMsgNum.setVisibility(View.GONE);
            mTvActivityMsgNum.setVisibility(View.GONE);
            // Guests have no unread counts, so the host's total badge is reset to 0.
            if (currentActivity instanceof HomeAppFiveActivity) {
                ((HomeAppFiveActivity) currentActivity).updateUnreadCount(0);
            }
        }
    }


    /**
     * 根据参数，调整不同的跳转地址
     */
    private void openMineLink(int type) {
        // -1 is the prefetch marker from refreshUserInfo, so nothing is opened.
        if (type == -1) {
            return;
        }

        String url = "";
        String title = "";

        // Collect (2) and comment (7) open native list screens with their URL. Every other type
        // opens its URL in LinkActivity.
        if (type == 2) {
            Intent intentCollectLink = new Intent(currentActivity, MultiCollectActivity.class);
            intentCollectLink.putExtra("url", personalConfig.getUrl_collect_post());
            startActivity(intentCollectLink);
            return;
        }

        if (type == 7) {
            Intent intentCommentLink = new Intent(currentActivity, MultiCommentActivity.class);
            intentCommentLink.putExtra("url", personalConfig.getUrl_comment_post());
            startActivity(intentCommentLink);
            return;
        }

        switch (type) {
            case 0:
                url = personalConfig.getUrl_dynamic();
                title = "动态";
                break;
            case 1:
                url = personalConfig.getUrl_follow();
                title = "关注";
                break;
            case 3:
                url = personalConfig.getUrl_digg();
                title = "获得点赞";
                // Opening the likes, replies or fans page hides the matching badge at once, ahead
                // of the next count refresh.
                mTvParaiseMsgNum.setVisibility(View.GONE);
                break;
            case 4:
                mTvActivityMsgNum.setVisibility(View.GONE);
                url = personalConfig.getUrl_relpy();
                title = "评论回复";
                break;
            case 5:
                url = personalConfig.getUrl_audit();
                title = "圈子内容审核";
                break;
            case 6:
                mTvFansMsgNum.setVisibility(View.GONE);
                url = personalConfig.getUrl_fans();
                title = "粉丝";
                break;
        }

        // A type with no case reaches here with an empty url and title.
        Intent intentLink = new Intent(currentActivity, LinkActivity.class);
        intentLink.putExtra("url", url);
        intentLink.putExtra("isCountIntegarl", false);
        intentLink.putExtra("title", title);
        startActivity(intentLink);

    }

    private void loadMemberIntegral() {
        // Credits are shown only when backend switch 10010 is on and the value is not the string
        // "0"; the value is also written back into the stored account. The learn unit and time are
        // shown whatever the switch says.
        String memberId = AccountUtils.getMemberId(currentActivity);
        CTMediaCloudRequest.getInstance().requestMemberIntegral(memberId, GoodsDetailEntityData.class, new CmsSubscriber<GoodsDetailEntityData>(currentActivity) {

            @Override
            public void onSuccess(GoodsDetailEntityData entity) {
                if (entity != null) {
                    if (ActivityUtils.addBackgroundSwitch(currentActivity, 10010)) {
                        String credits = entity.getCredits();
                        // A value of "0" leaves the credits row's visibility and text as they
                        // were.
                        if (!"0".equals(credits)) {
                            mRelaIntegral.setVisibility(View.VISIBLE);
                            mTvIntegral.setText(getString(R.string.my_integral, credits));
                            integralLearnText.setText(buildUnitSpan(credits, getResources().getString(R.string.credits)));
                            AccountEntity accountEntity = AccountUtils.getAccountEntity(currentActivity);
                            accountEntity.setCredits(credits);
                            AccountUtils.setAccountEntity(currentActivity, accountEntity);
                        }
                    }
                    showLearnUnit(entity);
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure the credits row is hidden, and the learn section is left untouched.
                mRelaIntegral.setVisibility(View.GONE);
            }
        });
    }

    private void logoutMember(String userId) {
        // Logs out on the server first. Local state is cleared only on success, and a failure just
        // dismisses the dialog and shows the error.
        logoutProgressDialog.show();
        CTMediaCloudRequest.getInstance().loginOut(userId, BaseMemberEntity.class, new CmsSubscriber<BaseMemberEntity>(currentActivity) {

            @Override
            public void onSuccess(BaseMemberEntity entities) {
                CmsSessionHelper.clearSession(currentActivity);
                logoutProgressDialog.dismiss();
                // Removes every still-valid third-party authorization. Any exception is only
                // logged, so the local account clearing below still runs.
                try {
                    for (Platform plat : ShareSDK.getPlatformList()) {
                        if (plat.isAuthValid()) {
                            plat.removeAccount(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AccountUtils.clearAccount(currentActivity);
                // Reset so that the next login redraws its avatar, even when the URL is the same.
                thumb = null;
                // With the account cleared, this call takes the guest branch.
                refreshUserInfo();
                notifyLogoutState();
            }

            @Override
            public void onFailure(String error) {
                logoutProgressDialog.dismiss();
                showToast(error);
            }
        });
    }

    /**
     * 退出登录确认
     */
    private void confirmLogout(final String userId) {
        DialogUtils.getInstance(currentActivity).createAlertDialog(null, getString(R.string.logout), null, null, new DialogUtils.OnAlertDialogListener() {
            @Override
            public void onPositiveClick(final Dialog dialog, View confirmBtn) {
                dialog.dismiss();
                logoutMember(userId);
            }

            @Override
            public void onNegativeClick(Dialog dialog, View cancelBtn) {
                dialog.dismiss();
            }
        }).show();
    }

    private OpenCmsClient personalConfigRequest;

    /**
     * 获取用户中心配置接口
     */
    private void loadPersonalConfig(final int type) {
        // Cancels an earlier config request, so that only the latest call's type decides which
        // page opens.
        if (personalConfigRequest != null) {
            personalConfigRequest.cancelRequests();
        }
        String mMemberId = AccountUtils.getMemberId(currentActivity);
        personalConfigRequest = CTMediaCloudRequest.getInstance().requestPersonalConfig(mMemberId, PersonalConfigEntity.class, new CmsSubscriber<PersonalConfigEntity>(currentActivity) {
            @Override
            public void onSuccess(PersonalConfigEntity entities) {
                // Only openMyPageByType shows the dialog, and prefetches leave it hidden, hence
                // the check before dismissing.
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                personalConfig = entities;
                // Opens the requested page once the config arrives. A null response leaves
                // personalConfig null, so the next tap fetches again.
                if (personalConfig != null) {
                    openMineLink(type);
                }
            }

            @Override
            public void onFailure(String error) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
            }
        });
    }

    private void loadMemberInfo() {
        // Skipped for guests. A response that carries info replaces the stored account and redraws
        // the profile; failures are ignored.
        String memberId = AccountUtils.getMemberId(currentActivity);
        if (TextUtils.isEmpty(memberId)) {
            return;
        }
        CTMediaCloudRequest.getInstance().getMember(memberId, SocialLoginEntity.class, new CmsSubscriber<SocialLoginEntity>(currentActivity) {

            @Override
            public void onSuccess(SocialLoginEntity entities) {
                if (entities != null && entities.getInfo() != null) {
                    AccountUtils.setAccountEntity(currentActivity, entities.getInfo());
                    refreshUserInfo();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    private OpenCmsClient memberAuthClient;

    /**
     * 获得认证信息
     */
    private void loadMemberAuth() {
        // Cancels the previous auth request before starting a new one.
        if (memberAuthClient != null) {
            memberAuthClient.cancelRequests();
        }
        String mMemberId = AccountUtils.getMemberId(currentActivity);
        memberAuthClient = CTMediaCloudRequest.getInstance().getMemberAuth(mMemberId, PersonalConfigEntity.class, new CmsSubscriber<PersonalConfigEntity>(currentActivity) {

            @Override
            public void onSuccess(PersonalConfigEntity entity) {
                if (entity != null) {
                    // is equal to 1 shows the audit entry, and a positive num shows its red dot.
                    mAuditLayout.setVisibility(entity.getIs() == 1 ? View.VISIBLE : View.GONE);

                    circleNotifyInterationView.setVisibility(entity.getNum() <= 0 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * call when login success
     */
    public void afterLogin(LoginAccountEntity loginAccountEntity) {
        // Failed logins are ignored. This also receives the LOGIN event posted after an avatar
        // upload and the LOGOUT event posted by notifyLogoutState, and both only redraw here.
        if (loginAccountEntity.isSuccess) {
            CommentUtils.refresh(currentActivity, new RequestCallback() {});
            refreshUserInfo();
            loadMemberInfo();

            // Continues to the page whose tap started the login: system messages, consultations or
            // feedback.
            if (loginAccountEntity.loginType == LoginType.MYCOMMENT) {
                Intent intent = new Intent(currentActivity, SysMsgActivity.class);
                startActivity(intent);
                AnimationUtil.setActivityAnimation(currentActivity, 0);
            } else if (loginAccountEntity.loginType == LoginType.POA_MY_CONSULT) {
                startActivityWithAnim(POAMyConsultActivity.class);
            } else if (loginAccountEntity.loginType == LoginType.FEEDBACK) {
                startActivityWithAnim(FeedBackHomeActivity.class);
            }
        }
    }

    private void startActivityWithAnim(Class<?> clazz) {
        // Opens the screen and then applies the activity transition animation.
        Intent intent = new Intent(currentActivity, clazz);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    @Keep
    public void afterSelectUnit(Unit unit) {
        if (unit == null) {
            return;
        }
        affiliationText.setText(unit.getName());
    }

    protected void notifyLogoutState() {
        // Posts an audio action event, refreshes the sign card for the logged-out state, and then
        // broadcasts LOGOUT, which this fragment also receives in afterLogin.
        EventBus.getDefault().post(new EBAudioVoiceActionEntity(4, 101));
        loadSignInfo();
        LoginAccountEntity loginAccountEntity = new LoginAccountEntity(LoginType.LOGOUT, true);
        EventBus.getDefault().post(loginAccountEntity);
    }


    public void cancelAccount(CancelAccountEntity accountEntity) {
        // Runs the same local clearing as a successful logout but without a server call, after
        // hiding the credits, level and use-time rows.
        if (!accountEntity.isCancel()) {
            return;
        }
        mRelaIntegral.setVisibility(View.GONE);
        mRelaLevel.setVisibility(View.GONE);
        mUseTimelayout.setVisibility(View.GONE);
        CmsSessionHelper.clearSession(currentActivity);
        try {
            for (Platform plat : ShareSDK.getPlatformList()) {
                if (plat.isAuthValid()) {
                    plat.removeAccount(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AccountUtils.clearAccount(currentActivity);
        thumb = null;
        refreshUserInfo();
        notifyLogoutState();
    }

    /**
     * 任务中心（签到数据）
     */
    private void loadSignInfo() {
        // Skips the request while the sign card is hidden. loadTaskInfo sets the card's visibility
        // before it calls this method.
        if (mineSignView.getVisibility() == View.GONE) {
            return;
        }
        String memberId = AccountUtils.getMemberId(currentActivity);
        // Background subscriber: a success hands the data to the card, and failures are silent.
        CTMediaCloudRequest.getInstance().requestSignInfo(memberId, SignInfoEntity.class, new CmsBackgroundSubscriber<SignInfoEntity>(currentActivity) {

            @Override
            public void onSuccess(SignInfoEntity entity) {
                mineSignView.setSignInfo(entity);
            }

            @Override

            public void onFailure(String error) {
            }
        });
    }

    /**
     * Signs the member in for today: the success dialog shows the days in a row and the points
     * earned, and the card is asked again; a refusal (signed in already) is shown as a toast.
     */
    private void signIn() {
        CTMediaCloudRequest.getInstance().requestSignIn(AccountUtils.getMemberId(currentActivity), SignInfoEntity.class,
                new CmsSubscriber<SignInfoEntity>(currentActivity) {
                    @Override
                    public void onSuccess(SignInfoEntity entity) {
                        TaskDialogs.Companion.createSignInSuccessDialog(currentActivity, entity.getDays(), entity.getCredits());
                        loadSignInfo();
                    }

                    @Override
                    public void onFailure(String error) {
                        showToast(error);
                    }
                });
    }

    /**
     * 任务中心
     */
    private void loadTaskInfo() {
        // Shows or hides the sign card and the task link from the server flags. Sign data is
        // loaded only when the card is shown, and a null body or failure changes nothing.
        CTMediaCloudRequest.getInstance().requestTaskInfo(TaskInfoEntity.class, new CmsBackgroundSubscriber<TaskInfoEntity>(currentActivity) {
                    @Override
                    public void onSuccess(TaskInfoEntity taskInfoEntity) {
                        if (taskInfoEntity != null) {
                            mineSignView.setVisibility(taskInfoEntity.getSignShow() ? View.VISIBLE : View.GONE); //签到
                            mTvTesk.setVisibility(taskInfoEntity.getTaskShow() ? View.VISIBLE : View.GONE); //任务中心
                            if (taskInfoEntity.getSignShow()) {
                                loadSignInfo();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                }
        );
    }

    private void showLearningTime(Long learning_time) {
        // learning_time is in milliseconds. Example: 5,400,000 ms gives 90 minutes, which becomes
        // 1 hour and 30 minutes. Exactly 60 minutes stays as 60 minutes, and anything under a
        // minute shows 0.
        int minutes = 0;
        if (learning_time > 60) {
            minutes = (int) (learning_time / 1000 / 60);
        }
        int hour = 0;
        if (minutes > 60) {
            hour = minutes / 60;
            minutes = minutes % 60;
        }
        // Cleared first, so the hour part (when present) is set before the minute part is appended
        // after it.
        totalLearnTimeText.setText("");
        if (hour > 0) {
            totalLearnTimeText.setText(buildUnitSpan((String.valueOf(hour)), getResources().getString(R.string.hour)));
        }
        totalLearnTimeText.append(buildUnitSpan((String.valueOf(minutes)), getResources().getString(R.string.minute)));
        // The learn layout takes the place of the plain credits text.
        mTvIntegral.setVisibility(View.GONE);
        mIntegralLayout.setVisibility(View.VISIBLE);
    }

    private void showScanPopup() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_header_fold, null);
        // The window is built from the view inflated on the first call; later calls reuse it, then
        // resize and show it again.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view);
        }
        LinearLayout ll_scan = view.findViewById(R.id.ll_scan);
        LinearLayout ll_paycode = view.findViewById(R.id.ll_paycode);
        ll_scan.setOnClickListener(this);
        ll_paycode.setOnClickListener(this);
        boolean fontSize = AppData.getInstance().getIsCarefulVersion(currentActivity);
        int width = getResources().getDimensionPixelOffset(com.zt.player.R.dimen.DIMEN_85DP);
        int height = getResources().getDimensionPixelOffset(com.zt.player.R.dimen.DIMEN_80DP);
        int offsetX = getResources().getDimensionPixelOffset(R.dimen.DIMEN_70_DP);
        // Careful mode enlarges the popup and its offset by 1.2. Example: a 100 px width becomes
        // 120 px.
        if (fontSize) {
            width = (int) (width * 1.2);
            height = (int) (height * 1.2);
            offsetX = (int) (offsetX * 1.2);
        }
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setFocusable(true);
        // Anchored below the scan icon and shifted right by offsetX. It is focusable, so a tap
        // outside it closes it.
        popupWindow.showAsDropDown(mIvScan, offsetX, 0, Gravity.BOTTOM);
        popupWindow.update();
    }

    @Override
    public void onItemClick2(View view, int pos) {
        // pos indexes the adapter's current item list, and the tapped item opens its detail
        // screen.
        NewItem item = newsAdapter.getItems().get(pos);
        ActivityUtils.startNewsDetailActivity(currentActivity, item);
    }
}
