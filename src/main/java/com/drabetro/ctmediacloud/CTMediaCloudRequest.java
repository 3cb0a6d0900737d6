package com.drabetro.ctmediacloud;

import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.CmsListSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.Params;

/**
 * The client of the CMS API: each request method sends its call to the API base and hands the
 * answer to the caller's subscriber as the entity class the caller asks for.
 */
public class CTMediaCloudRequest {

    /**
     * The API base; the OpenCmsClient.SERVER_SETTING setting points it at another server.
     */
    public static final String API_BASE = "https://m-api.newsapp.example/v2/";

    private static CTMediaCloudRequest instance;

    public static synchronized CTMediaCloudRequest getInstance() {
        if (instance == null) {
            instance = new CTMediaCloudRequest();
        }
        return instance;
    }

    private <T> OpenCmsClient get(String path, Params params, Class<T> cls, CmsSubscriber<?> subscriber) {
        return new OpenCmsClient().send("GET", API_BASE + path, params, cls, subscriber);
    }

    private <T> OpenCmsClient post(String path, Params params, Class<T> cls, CmsSubscriber<?> subscriber) {
        return new OpenCmsClient().send("POST", API_BASE + path, params, cls, subscriber);
    }

    private static Params params(String... keysAndValues) {
        Params params = new Params();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /**
     * The start config: splash ads, display and theme settings.
     */
    public <T> OpenCmsClient requestSplashStart(Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("start", null, cls, subscriber);
    }

    /**
     * The menus the home shows as tabs.
     */
    public <T> OpenCmsClient requestSplashMenu(Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("menu", null, cls, subscriber);
    }

    /**
     * One page of a menu's news list, with the menu's slide on the first page.
     */
    public <T> OpenCmsClient requestMenuNewsList(String menuId, int page, int pageSize, Class<T> cls,
                                                 CmsSubscriber<T> subscriber) {
        return get("news/list", params("menuid", menuId, "page", page + "", "pagesize", pageSize + ""),
                cls, subscriber);
    }

    public <T> OpenCmsClient requestNewsDetail(String contentId, Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("news/detail", params("contentid", contentId), cls, subscriber);
    }

    /**
     * One page of the items whose title or summary holds the keyword.
     */
    public <T> OpenCmsClient requestSearch(String keyword, int page, int pageSize, Class<T> cls,
                                           CmsSubscriber<T> subscriber) {
        return get("search", params("keyword", keyword, "page", page + "", "pagesize", pageSize + ""),
                cls, subscriber);
    }

    /**
     * The member's points tasks of one type, with how far each has come today.
     */
    public <T> OpenCmsClient requestTask(String memberId, int type, Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("task/list", params("memberid", memberId, "type", type + ""), cls, subscriber);
    }

    /**
     * Asks the server to send a sign-in code to the phone.
     */
    public <T> OpenCmsClient sendLoginCode(String phone, Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("member/sendcode", params("phone", phone), cls, subscriber);
    }

    /**
     * Signs in the phone with the code sent to it; the answer is the member's account.
     */
    public <T> OpenCmsClient requestLogin(String phone, String code, Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("member/login", params("phone", phone, "code", code), cls, subscriber);
    }

    public <T> OpenCmsClient loginOut(String memberId, Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("member/logout", params("memberid", memberId), cls, subscriber);
    }

    /**
     * Earns the member the points of an action ("SYS_READ", "SYS_LIKE", ...) while today's count
     * of it is under its limit; the answer holds the action's name, the points earned and the
     * member's total.
     */
    public <T> OpenCmsClient requestEarnIntegral(String memberId, String type, Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("credit/earn", params("memberid", memberId, "type", type), cls, subscriber);
    }

    /**
     * Counts a splash poster's showing (type "show") or opening ("click").
     */
    public <T> OpenCmsClient requestPosterStat(int posterId, String type, Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("poster/stat", params("poster_id", posterId + "", "type", type), cls, subscriber);
    }

    /**
     * The official accounts the member subscribes to, the latest subscription first.
     */
    public <T> OpenCmsClient requestMySubscribeOA(String memberId, Class<T> cls, CmsListSubscriber<T> subscriber) {
        return get("platform/subscribed", params("memberid", memberId), cls, subscriber);
    }

    /**
     * Subscribes the member to the official account; the answer's data is 1 once it is done.
     */
    public <T> OpenCmsClient subscribeOA(String memberId, String accountId, Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("platform/subscribe", params("memberid", memberId, "accountid", accountId), cls, subscriber);
    }

    /**
     * Ends the member's subscription to the official account; the answer's data is 1 when there
     * was one.
     */
    public <T> OpenCmsClient unsubscribeOA(String memberId, String accountId, Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("platform/unsubscribe", params("memberid", memberId, "accountid", accountId), cls, subscriber);
    }

    /**
     * The app's latest version: its code, name, notes and download url.
     */
    public <T> OpenCmsClient requestVersion(Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("version", null, cls, subscriber);
    }

    /**
     * Downloads the file at the url to the path; the subscriber gets the path.
     */
    public OpenCmsClient download(String url, String path, CmsBackgroundSubscriber<? super String> subscriber) {
        return new OpenCmsClient().download(url, path, subscriber);
    }
}
