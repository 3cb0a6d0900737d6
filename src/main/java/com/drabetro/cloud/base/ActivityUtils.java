package com.drabetro.cloud.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;
import androidx.core.content.pm.PackageInfoCompat;

import com.alibaba.fastjson.JSONObject;
import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.activities.HorizontalTikTokVideoActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.LoginCloudActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.activities.PlayletPlayingActivity;
import com.drabetro.cloud.activities.SpecialActivity;
import com.drabetro.cloud.cjy.live.LiveShoppingActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.entities.ThemeStyleEntity;
import com.drabetro.cloud.service.FiveAudioPlayService;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.List;

import lib.common.app.audio.AudioQueue;

/**
 * Opens the screens that many places lead to (sign-in, an item's page, the update offer), and
 * answers what many screens ask: the theme colour, the back office's switches, points for an
 * action.
 */
public class ActivityUtils {

    public static boolean isLogin(Context context) {
        return AccountUtils.isLogin(context);
    }

    /**
     * Opens the sign-in screen; its result comes back as a LoginAccountEntity on the EventBus,
     * carrying loginType.
     */
    public static void startLoginActivity(Context context, int loginType) {
        Intent intent = new Intent(context, LoginCloudActivity.class);
        intent.putExtra(LoginCloudActivity.LOGIN_TYPE, loginType);
        start(context, intent);
    }

    /**
     * Opens an item on the screen of its type (see detailIntent); an audio (appid 5) opens no
     * screen: the audio service plays it, as the queue's current item, in place of one playing,
     * and the audio bar and the notification follow it.
     */
    public static void startNewsDetailActivity(Context context, NewItem item) {
        if (item.getAppid() == 5) {
            AudioQueue.getInstance().setCurrentItem(item);
            Intent audio = new Intent(context, FiveAudioPlayService.class);
            // A running service reloads the queue's current item on "next"; a new one plays the
            // item it is started with.
            if (FiveAudioPlayService.instance != null) {
                audio.setAction("MUSIC_ACTICON_PLAY_NEXT");
            } else {
                audio.putExtra("newItem", item);
            }
            context.startService(audio);
            return;
        }
        start(context, detailIntent(context, new Intent(), item));
    }

    /**
     * Opens the item at the position of the list.
     */
    public static void startNewsDetailActivity(Context context, int position, List<NewItem> items) {
        startNewsDetailActivity(context, items.get(position));
    }

    /**
     * Opens an item with the caller's intent and extras; isCountIntegarl tells the page whether
     * reading it earns points.
     */
    public static void startNewsDetailActivity(Context context, Intent intent, Bundle bundle, NewItem item,
                                               boolean isCountIntegarl) {
        detailIntent(context, intent, item);
        intent.putExtras(bundle);
        intent.putExtra("isCountIntegarl", isCountIntegarl);
        start(context, intent);
    }

    /**
     * The screen of an item: a special topic (appid 10), a live (11) or a short-drama album (400)
     * on its own, a video of a menu's list (appid 4 with its menuid) in the menu's video feed from
     * it, a web page for another item with a url, its detail page otherwise.
     */
    private static Intent detailIntent(Context context, Intent intent, NewItem item) {
        if (item.getAppid() == 10) {
            intent.setClass(context, SpecialActivity.class);
            intent.putExtra("newItem", item);
        } else if (item.getAppid() == 11) {
            intent.setClass(context, LiveShoppingActivity.class);
            intent.putExtra("newItem", item);
        } else if (item.getAppid() == 400) {
            intent.setClass(context, PlayletPlayingActivity.class);
            intent.putExtra("newItem", item);
            intent.putExtra("albumid", item.getContentid());
            intent.putExtra("recordtime", item.getRecordtime());
        } else if (item.getAppid() == 4 && item.getMenuid() > 0) {
            intent.setClass(context, HorizontalTikTokVideoActivity.class);
            intent.putExtra("menuId", item.getMenuid());
            intent.putExtra("contentId", item.getContentid());
            intent.putExtra("siteid", item.getSiteid());
        } else if (!TextUtils.isEmpty(item.getUrl())) {
            intent.setClass(context, LinkActivity.class);
            intent.putExtra("url", item.getUrl());
            intent.putExtra("title", item.getTitle());
        } else {
            intent.setClass(context, NewsDetailActivity.class);
            intent.putExtra("newItem", item);
        }
        return intent;
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The colour of the theme the member chose, else the theme's colour from the start config, the
     * app's own red before a config gives one.
     */
    public static int getThemeColor(Context context) {
        ThemeStyleEntity chosen = SharePreferenceHelper.getCurrentTheme(context);
        if (chosen != null && !TextUtils.isEmpty(chosen.getColor())) {
            return Color.parseColor(chosen.getColor());
        }
        SplashStartEntity.Display.Theme theme = TemplateManager.style(context).getTheme();
        if (theme == null || TextUtils.isEmpty(theme.getColor())) {
            return ContextCompat.getColor(context, R.color.colorPrimary);
        }
        return Color.parseColor(theme.getColor());
    }

    /**
     * True when the start config switches on the back-office feature of the id (3010: the
     * members' circle and posts, 10010: points).
     */
    public static boolean addBackgroundSwitch(Context context, int switchId) {
        List<Integer> switches = TemplateManager.config(context).getSwitches();
        return switches != null && switches.contains(switchId);
    }

    /**
     * The app id an item's comments are kept under: each app keeps its own.
     */
    public static int getModuleAppId(int appid) {
        return appid;
    }

    /**
     * Earns the signed-in member the points of an action ("SYS_READ", "SYS_LIKE", "SYS_COLLECT",
     * "SYS_COMMENT") and tells of the points earned; a guest earns none.
     */
    public static void getIntegarl(final Context context, String type) {
        if (!AccountUtils.isLogin(context)) {
            return;
        }
        CTMediaCloudRequest.getInstance().requestEarnIntegral(AccountUtils.getMemberId(context), type, JSONObject.class,
                new CmsSubscriber<JSONObject>(context) {
                    @Override
                    public void onSuccess(JSONObject data) {
                        int credits = data == null ? 0 : data.getIntValue("credits");
                        if (credits > 0) {
                            ToastUtils.show(context, context.getString(R.string.integral_earned, data.getString("name"), credits));
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
    }

    /**
     * Counts a splash poster: its showing, or its opening when isShow is false.
     */
    public static void getPoster(Context context, int posterId, boolean isShow) {
        CTMediaCloudRequest.getInstance().requestPosterStat(posterId, isShow ? "show" : "click", String.class, null);
    }

    /**
     * Asks the server for the latest version and, when it is newer than this app, offers it; the
     * offer opens its download page.
     */
    public static void createUpdateDialog(final Activity activity) {
        CTMediaCloudRequest.getInstance().requestVersion(JSONObject.class, new CmsSubscriber<JSONObject>(activity) {
            @Override
            public void onSuccess(final JSONObject version) {
                if (version == null || activity.isFinishing() || version.getLongValue("code") <= versionCode(activity)) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.update_title, version.getString("name")))
                        .setMessage(version.getString("desc"))
                        .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getString("url"))));
                            }
                        })
                        .setNegativeButton(R.string.update_later, null)
                        .show();
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    private static long versionCode(Context context) {
        try {
            return PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Sets a web view up for the app's pages: scripts and their storage on, text in UTF-8.
     */
    public static void setWebViewSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
    }
}
