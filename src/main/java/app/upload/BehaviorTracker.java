/*
 * Collects app behaviour events and page paths and sends them to logging services. Each track*
 * method builds a flat map of device, network, location and account fields with fillCommonParams
 * and adds its own keys. It turns the map into one JSON line with toJsonString, appends the line
 * to mPendingLogs and at once calls sendPendingLogs, which joins the queue and posts it to logUrl.
 * trackPage instead reports a screen view through the org.cjy SDK tracker. The class also keeps a
 * default task list that loadTasks can replace, and a list of path records that addPathRecord,
 * removePathRecord and getPathString use like a stack.
 */
package app.upload;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.cjy.task.entity.TaskEntity;
import com.drabetro.cloud.cjy.task.entity.TaskListEntity;
import com.drabetro.cloud.utils.LogUtils;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.Params;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.NetWorkUtil;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.zt.player.R;

import app.net.HttpRequestManager;
import app.share.ActivityStackManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cjy.sdk.Tracker;
import org.cjy.sdk.extra.CjyApplication;
import org.cjy.sdk.extra.TrackHelper;

import rx.Observer;

/**
 * Shared through getInstance; the queue, task list and path records are instance fields, so an
 * instance built with the public constructor gets its own separate copies.
 */
public class BehaviorTracker {

    public BehaviorTracker() {
        mPendingLogs = new ArrayList<String>();
        logUrl=  "https://m-api.newsapp.example/v2/".replace("m.api", "logs").replace("m-api","logs").replace("v2/", "log");
        initTasks();
        mPathRecords = new ArrayList<String>();
    }

    private static BehaviorTracker sInstance;

    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static BehaviorTracker getInstance() {
        if (sInstance == null) {
            synchronized (BehaviorTracker.class) {
                if (sInstance == null) {
                    sInstance = new BehaviorTracker();
                }
            }
        }
        return sInstance;
    }
    /**
     * Fills map, or a new map when it is null, with fields every event carries, and returns it.
     * Each coordinate falls back to "-1" when LocationUtils has no location. member_id is added
     * only for a non-empty member id, so events without a logged-in member lack that key. Values
     * already in map under these keys are overwritten.
     */
    private Map<String, String> fillCommonParams(Map<String, String> map, Context context) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("time", System.currentTimeMillis() + "");
        map.put("from", "android");
        map.put("ip_address", NetWorkUtil.getIPAddress(context));
        map.put("longitude", LocationUtils.getInstance().getLocation() == null ? "-1" : LocationUtils.getInstance().getLocation().getLongitude() + "");
        map.put("latitude", LocationUtils.getInstance().getLocation() == null ? "-1" : LocationUtils.getInstance().getLocation().getLatitude() + "");
        map.put("network_type", NetWorkUtil.getCurrentNetworkType(context));
        map.put("os_type", "android");
        map.put("os_build", "android " + Build.VERSION.RELEASE + " (" + Build.ID + ")");
        map.put("device_name", Build.MANUFACTURER + " " + Build.MODEL);
        map.put("device_id", DeviceUtils.getDeviceId(context));
        map.put("site_id", "10008");

        map.put("app_name", context.getResources().getString(R.string.app_name));
        map.put("version_name", "3.00.00.35");
        map.put("base_url", "https://m-api.newsapp.example/v2/");
        if (!StringUtils.isEmpty(AccountUtils.getMemberId(context))) {
            map.put("member_id", AccountUtils.getMemberId(context));
        }
        return map;
    }

    /**
     * Writes map as one flat JSON object plus a newline. Every value becomes a quoted string, and
     * a null value becomes "null" through String.valueOf. Keys are written unchanged, and their
     * order follows HashMap iteration. deleteCharAt drops the comma after the last pair, so {a=1,
     * b=x} gives {"a":"1","b":"x"}.
     */
    private String toJsonString(Map<String, String> map) {
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        for (String key : map.keySet()) {
            // escape backslashes and quotes so values cannot break the JSON line
            String value = String.valueOf(map.get(key)).replace("\\", "\\\\").replace("\"", "\\\"");
            sb.append("\"" + key + "\":\"" + value + "\"" + ",");
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append("}" + "\n");
        return sb.toString();

    }

    private String logUrl = "http://logs.portal.example/log";
    /**
     * Queue of serialised JSON lines waiting to be sent; it is public, so entries added elsewhere
     * go out with the next send.
     */
    public List<String> mPendingLogs;

    /**
     * Joins all queued entries with "$drabetro$" between them and posts them as one "content"
     * parameter. Example: queue [A, B, C] gives "A$drabetro$B$drabetro$C". Returns without a request
     * when the queue is null or empty.
     */
    public void sendPendingLogs(final Context context, boolean isPause) {
        if (mPendingLogs == null || mPendingLogs.size() == 0) {
            return;
        }
        if (!isPause && mPendingLogs.size() < 1) {
            return;
        }
        Params params = new Params();
        String content = "";
        for (int i = 0; i < mPendingLogs.size(); i++) {
            if (i != mPendingLogs.size() - 1) {
                content = content + mPendingLogs.get(i) + "$drabetro$";
            } else {
                content = content + mPendingLogs.get(i);
            }
        }
        LogUtils.d("requestSendDataCollect", "行为 : content = " + content);
        // The queue is emptied before the request starts, so entries added meanwhile go into the
        // next batch. onError only logs, so a failed batch is not queued again.
        mPendingLogs.clear();
        params.put("content", content);
        // The joined text travels as the single "content" parameter; the response is only logged.
        HttpRequestManager.getInstance().request(logUrl, params, String.class, new Observer<String>(){

            @Override
            public void onCompleted(){

            }

            @Override
            public void onError(Throwable throwable){
                LogUtils.d("requestSendDataCollect", "onFailure error=" + throwable.getMessage());
            }

            @Override
            public void onNext(String s){
                LogUtils.d("requestSendDataCollect", "onSuccess result=" + s);
            }
        });
    }

    /**
     * Holds the defaults from initTasks until a successful loadTasks replaces the whole object
     * with the server's list.
     */
    public TaskListEntity taskList;

    /**
     * Builds five default tasks, each allowing 5 completions with 0 done. Category ids 5, 9, 6 and
     * 7 give "3" credits and id 99 gives "1".
     */
    private void initTasks() {
        taskList = new TaskListEntity();
        List<TaskEntity> tasks = new ArrayList<TaskEntity>();
        TaskEntity comment = new TaskEntity();
        comment.setCat_id(5);
        comment.setMax_times(5);
        comment.setCompleted_times(0);
        comment.setCredits("3");
        tasks.add(comment);
        TaskEntity share = new TaskEntity();
        share.setCat_id(9);
        share.setMax_times(5);
        share.setCompleted_times(0);
        share.setCredits("3");
        tasks.add(share);
        TaskEntity video = new TaskEntity();
        video.setCat_id(6);
        video.setMax_times(5);
        video.setCompleted_times(0);
        video.setCredits("3");
        tasks.add(video);
        TaskEntity document = new TaskEntity();
        document.setCat_id(7);
        document.setMax_times(5);
        document.setCompleted_times(0);
        document.setCredits("3");
        tasks.add(document);
        TaskEntity browser = new TaskEntity();
        browser.setCat_id(99);
        browser.setMax_times(5);
        browser.setCompleted_times(0);
        browser.setCredits("1");
        tasks.add(browser);
        taskList.setList(tasks);
    }

    /**
     * Skips the request for a null, empty or "0" member id, so those users keep the defaults. On
     * failure taskList stays as it was.
     */
    public void loadTasks(Context context) {
        String memberId = AccountUtils.getMemberId(context);
        if (memberId == null || TextUtils.isEmpty(memberId) || memberId.equals("0")) {
            return;
        }
        CTMediaCloudRequest.getInstance().requestTask(memberId, 2, TaskListEntity.class, new CmsSubscriber<TaskListEntity>(context) {
            @Override
            public void onSuccess(TaskListEntity result) {
                taskList = result;
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }


    /**
     * Queues a "start" event that has only the common fields, then sends it at once.
     */
    public void trackStart(Context context) {
        Map<String, String> map = fillCommonParams(null, context);
        map.put("action", "start");
        mPendingLogs.add(toJsonString(map));
        sendPendingLogs(context, false);

    }

    /**
     * Queues a "view" event for a content item, with the view time and app id written as strings,
     * then sends the queue.
     */
    public void trackView(Context context, int appid, String content_id, String title,
                          long view_time, String share_site_id, String page_soure, String webbrowser, String url) {
        Map<String, String> map = fillCommonParams(null, context);
        map.put("action", "view");
        map.put("content_id", content_id);
        map.put("viewtime", view_time + "");
        map.put("share_site_id", share_site_id);
        map.put("page_source", page_soure);
        map.put("webbrowser", "webview");
        map.put("url", webbrowser);
        map.put("is_from_like", url);
        map.put("appid", appid + "");
        map.put("title", title);
        mPendingLogs.add(toJsonString(map));
        sendPendingLogs(context, false);
    }

    /**
     * Queues a "video" event; watch time, play rate and buffer count arrive as strings and are
     * stored unchanged under video_* keys.
     */
    public void trackVideo(Context context, String content_id, String title, String share_site_id,
                           String module, String video_type, String url, String video_time,
                           String play_rate, String video_buffer_count) {
        Map<String, String> map = fillCommonParams(null, context);
        map.put("action", "video");
        map.put("content_id", content_id);
        map.put("title", title);
        map.put("share_site_id", share_site_id);
        map.put("module", module);
        map.put("url", url);
        map.put("video_type", video_type);
        map.put("video_watch_time", video_time);
        map.put("video_play_rate", play_rate);
        map.put("video_buffer_count", video_buffer_count);
        mPendingLogs.add(toJsonString(map));
        sendPendingLogs(context, false);
    }

    public void trackAudio(Context context, String content_id, String title, String share_site_id,
                           String module, String url, String audio_play_time, String audio_play_rate) {
        Map<String, String> map = fillCommonParams(null, context);
        map.put("action", "audio");
        map.put("content_id", content_id);
        map.put("title", title);
        map.put("share_site_id", share_site_id);
        map.put("module", module);
        map.put("url", url);
        map.put("audio_play_time", audio_play_time);
        map.put("audio_play_rate", audio_play_rate);
        mPendingLogs.add(toJsonString(map));
        sendPendingLogs(context, false);
    }

    /**
     * The event's action is action_type itself. content_id goes under a key chosen by that action:
     * "search" uses key_word, "menu" uses menu_id, and any other action uses content_id. For
     * example, ("search", "weather") gives key_word=weather. isCollected is written as "true",
     * "false" or "null".
     */
    public void trackContentAction(Context context, String action_type, String content_id,
                                   String share_site_id, String module, String topic_id,
                                   int appid, Boolean isCollected) {
        Map<String, String> map = fillCommonParams(null, context);
        map.put("action", action_type);
        if ("search".equals(action_type)) {
            map.put("key_word", content_id);
        } else if ("menu".equals(action_type)) {
            map.put("menu_id", content_id);
        } else {
            map.put("content_id", content_id);
        }

        map.put("share_site_id", share_site_id);
        map.put("isCollected", isCollected + "");
        map.put("url", module);
        map.put("topic_id", topic_id);
        map.put("appid", appid + "");
        map.put("module", getModuleName(appid));
        mPendingLogs.add(toJsonString(map));
        sendPendingLogs(context, false);
    }

    public void trackDownload(Context context, String appid, String module, String file_id,
                              String content_id) {
        Map<String, String> map = fillCommonParams(null, context);
        map.put("action", "download");
        map.put("content_id", appid);
        map.put("file_id", module);
        map.put("module", file_id);
        map.put("title", content_id);
        mPendingLogs.add(toJsonString(map));
        sendPendingLogs(context, false);
    }

    /**
     * Queues a "list" event; the action argument is stored under title.
     */
    public void trackList(Context context, String page_source, String action) {
        Map<String, String> map = fillCommonParams(null, context);
        map.put("action", "list");
        map.put("page_source", page_source);
        map.put("title", action);
        mPendingLogs.add(toJsonString(map));
        sendPendingLogs(context, false);
    }

    /**
     * Queues a "picture_scale" event whose module comes from getModuleName(appid).
     */
    public void trackPictureScale(Context context, String content_id, String title, int appid, String url) {
        Map<String, String> map = fillCommonParams(null, context);
        map.put("action", "picture_scale");
        map.put("content_id", content_id);
        map.put("title", title);
        map.put("module", getModuleName(appid));
        map.put("appid", appid + "");
        map.put("url", url);
        mPendingLogs.add(toJsonString(map));
        sendPendingLogs(context, false);
    }

    /**
     * Reports a screen view to the SDK rather than the log queue. The tracker is fetched once from
     * the application, which must be a CjyApplication or the cast throws. An empty pagePath
     * becomes "/". A non-empty webUrl is appended after "|url|" with its slashes turned into '|'.
     * The title is the last '/' segment of the text before the final "|url|": pagePath
     * "news/detail" with webUrl "a/b" gives "news/detail|url|a|b" and the title "detail".
     */
    public void trackPage(Activity activity, String pagePath, String webUrl) {
        if (tracker == null) {
            tracker = ((CjyApplication) activity.getApplication()).getTracker();
        }
        pagePath = StringUtils.isEmpty(pagePath) ? "/" : pagePath;
        if (!StringUtils.isEmpty(webUrl)) {
            pagePath += "|url|" + webUrl.replaceAll("/", "|");
        }
        String encodePath = "";
        String title = "";
        //调用SDK跟踪页面，传入页面地址和页面标题；
        if (pagePath.contains("|url|")) {
            String[] urlArr = pagePath.split("\\|url\\|");
            String query = urlArr[urlArr.length - 2];
            String[] pathArr = query.split("/");
            if (pathArr.length > 0) {
                title = pathArr[pathArr.length - 1];
            }
        } else {
            String[] pathArr = pagePath.split("/");
            if (pathArr.length > 0) {
                title = pathArr[pathArr.length - 1];
            }
        }
        // Leaves / : = & @ $ + as they are but percent-encodes other reserved characters, so each
        // '|' becomes %7C.
        encodePath = Uri.encode(pagePath, "/:=&@$+");
        android.util.Log.d("onTrack", "track: path = " + pagePath + ", title = " + title + ", encodePath = " + encodePath);

        TrackHelper.Screen trackerParams = TrackHelper.track().screen(encodePath);
        trackerParams.title(title);
        // Dimensions 1 to 9 carry the user agent, device id, member id, OS name and release,
        // brand, model, carrier and network class; with(tracker) submits the view.
        trackerParams.dimension(1, AppUtil.getAppUserAgent());
        trackerParams.dimension(2, DeviceUtils.getDeviceId(activity));
        trackerParams.dimension(3, AccountUtils.getMemberId(activity));
        trackerParams.dimension(4, "Android");
        trackerParams.dimension(5, Build.VERSION.RELEASE);
        trackerParams.dimension(6, Build.BRAND);
        trackerParams.dimension(7, Build.MODEL);
        trackerParams.dimension(8, AppUtil.getCarrier(activity));
        trackerParams.dimension(9, NetWorkUtil.getNetworkClass(activity.getApplicationContext()) + "");
        trackerParams.with(tracker);

    }

    /**
     * Set on the first trackPage call and reused after that.
     */
    private Tracker tracker;


    /**
     * Maps an app id to a module label: 210 gives "broke", 700 gives "poa", and any id not listed,
     * such as 0, gives "news".
     */
    public String getModuleName(int appid) {
        String module;
        switch (appid) {
            case -6:
                module = "tv_broadcast";
                break;
            case -4:
                module = "consult";
                break;
            case -13:
                module = "scan";
                break;
            case 210:
                module = "broke";
                break;
            case 700:
                module = "poa";
                break;
            case 308:
                module = "platform";
                break;
            default:
                module = "news";
        }
        return module;
    }

    /**
     * Records of the form "path&title" or "path|url|url-with-bars&title", appended in the order
     * they are added.
     */
    private List<String> mPathRecords;

    /**
     * Turns slashes in customUrl into '|' so that getPathString can use '/' as its only separator;
     * ("news", "a/b", "T") gives "news|url|a|b&T".
     */
    public void addPathRecord(String pagePath, String customUrl, String title) {
        if (StringUtils.isEmpty(customUrl)) {
            mPathRecords.add(pagePath + "&" + title);
        } else {
            customUrl = customUrl.replaceAll("/", "|");
            mPathRecords.add(pagePath + "|url|" + customUrl + "&" + title);
        }
    }

    public void clearPathRecords() {
        mPathRecords.clear();
    }

    /**
     * Builds the key the same way addPathRecord does. If the key is found, the list is cleared
     * from its first occurrence to the end, so [A, B, C] with B removed leaves [A]. A key that is
     * not found changes nothing.
     */
    public void removePathRecord(String pagePath, String customUrl, String title) {
        String record = "";
        if (StringUtils.isEmpty(customUrl)) {
            record = pagePath + "&" + title;
        } else {
            record = pagePath + "|url|" + customUrl.replaceAll("/", "|") + "&" + title;
        }
        if (mPathRecords.size() == 0) {
            return;
        }
        if (mPathRecords.contains(record)) {
            int index = mPathRecords.indexOf(record);
            mPathRecords.subList(index, mPathRecords.size()).clear();
        }
    }

    /**
     * Returns the menu-level tracking flag of the second-to-last activity in
     * ActivityStackManager's list. It returns false when the list has fewer than two entries or
     * that activity is not a BaseFragmentActivity.
     */
    public boolean isPreviousActivityTrackable() {
        List<Activity> activityList = ActivityStackManager.getInstance().getActivities();
        boolean isPrevious = false;
        if (activityList != null && activityList.size() > 1) {
            Activity activity = activityList.get(activityList.size() - 2);
            if (activity instanceof BaseFragmentActivity) {
                BaseFragmentActivity trackerActivity = (BaseFragmentActivity) activity;
                isPrevious = trackerActivity.isNeedTrackMenuLevel();
            }
        }
        return isPrevious;
    }

    /**
     * Appends each record's text before its last '&', followed by '/'; ["home&Home",
     * "news|url|a|b&T"] gives "home/news|url|a|b/". Empty records, records without '&' and records
     * starting with '&' (index 0) are skipped.
     */
    public String getPathString() {
        StringBuilder builder = new StringBuilder();
        for (String record : mPathRecords) {
            if (StringUtils.isEmpty(record)) {
                continue;
            }
            int index = record.lastIndexOf("&");
            if (index > 0) {
                String s = record.substring(0, index);
                builder.append(s);
                builder.append("/");
            }
        }
        return builder.toString();
    }

    /**
     * A fixed segment ending in '/', the same form as each segment that getPathString produces.
     */
    public String getOtherModuleName() {
        return "其它/";
    }



    private String customPrefix;
    private String shareTitle;
    private String shareUrl;

    /** Whether the app has a prefix of its own for share titles; none is configured. */
    public boolean hasCustomPrefix() {
        return customPrefix != null;
    }

    public String getCustomPrefix() {
        return customPrefix;
    }

    /** The share titles' prefix when none was set: none. */
    public String getDefaultPrefix() {
        return "";
    }

    /** The title and link the page in front shares. */
    public void setShareInfo(Activity activity, String title, String url) {
        shareTitle = title;
        shareUrl = url;
    }
}
