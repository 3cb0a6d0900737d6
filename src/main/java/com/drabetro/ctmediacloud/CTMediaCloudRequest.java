package com.drabetro.ctmediacloud;

import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.CmsListSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.Params;
import com.drabetro.ctmediacloud.base.UploadSubscriber;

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

    /**
     * One page of the member's system messages, newest first: the messages sent to all members
     * and those sent to the member.
     */
    public <T> OpenCmsClient requestSysMsgData(String memberId, int page, int pageSize, Class<T> cls,
                                               CmsSubscriber<T> subscriber) {
        return get("member/sysmsg", params("memberid", memberId, "page", page + "", "pagesize", pageSize + ""),
                cls, subscriber);
    }

    /**
     * The items the member viewed, the latest first, each once.
     */
    public <T> OpenCmsClient requestViewLogData(String memberId, Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("member/viewlog", params("memberid", memberId), cls, subscriber);
    }

    /**
     * One page of the items the member collected, the latest first, of one kind: "news", or
     * "playlet" for short dramas.
     */
    public <T> OpenCmsClient requestMyCollectList(String memberId, String type, int page, int pageSize, Class<T> cls,
                                                  CmsSubscriber<T> subscriber) {
        return get("member/collects", params("memberid", memberId, "type", type, "page", page + "",
                "pagesize", pageSize + ""), cls, subscriber);
    }

    /**
     * One page of the member's comments, the latest first: each is the item commented on, with the
     * comment in its desc.
     */
    public <T> OpenCmsClient requestMyCommentList(String memberId, int page, int pageSize, Class<T> cls,
                                                  CmsSubscriber<T> subscriber) {
        return get("member/comments", params("memberid", memberId, "page", page + "", "pagesize", pageSize + ""),
                cls, subscriber);
    }

    /**
     * The menus the charity home shows as tabs, with their second-level menus.
     */
    public <T> OpenCmsClient requestGYSplashMenu(Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("gongyi/menu", null, cls, subscriber);
    }

    /**
     * The member's account as the server keeps it: name, head, level and credits.
     */
    public <T> OpenCmsClient getMember(String memberId, Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("member/info", params("memberid", memberId), cls, subscriber);
    }

    /**
     * Whether the member audits circle content ("is" 1) and how many posts wait for it ("num").
     */
    public <T> OpenCmsClient getMemberAuth(String memberId, Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("member/auth", params("memberid", memberId), cls, subscriber);
    }

    /**
     * The member's credits, learning unit and learning time.
     */
    public <T> OpenCmsClient requestMemberIntegral(String memberId, Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("member/integral", params("memberid", memberId), cls, subscriber);
    }

    /**
     * The addresses of the member's personal pages (dynamic, follow, collect, likes, replies,
     * audit, fans, comments).
     */
    public <T> OpenCmsClient requestPersonalConfig(String memberId, Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("member/config", params("memberid", memberId), cls, subscriber);
    }

    /**
     * The member's daily sign-in: whether today is signed and the days signed in a row.
     */
    public <T> OpenCmsClient requestSignInfo(String memberId, Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("task/sign", params("memberid", memberId), cls, subscriber);
    }

    /**
     * Whether the app shows the daily sign-in card and the task center.
     */
    public <T> OpenCmsClient requestTaskInfo(Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("task/info", null, cls, subscriber);
    }

    /**
     * The member's unread circle notices: new fans, likes and replies.
     */
    public <T> OpenCmsClient getCircleNotifyNums(String memberId, Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("circle/notify", params("memberid", memberId), cls, subscriber);
    }

    /**
     * The site's latest news for the member: count items from the start-th.
     */
    public <T> OpenCmsClient request24MoreNews(String siteId, String contentId, String memberId, int start, int count,
                                               Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("news/24hours", params("siteid", siteId, "contentid", contentId, "memberid", memberId,
                "start", start + "", "pagesize", count + ""), cls, subscriber);
    }

    /**
     * Uploads the picture as the member's head; the answer holds the head's new url.
     */
    public <T> OpenCmsClient uploadAccountThumb(String memberId, String path, Class<T> cls, UploadSubscriber<T> subscriber) {
        return new OpenCmsClient().upload(API_BASE + "member/thumb", params("memberid", memberId), "thumb", path,
                0, -1, cls, subscriber);
    }

    /**
     * Uploads a whole file of the type (image, audio, video); the answer is the stored file.
     */
    public <T> OpenCmsClient uploadFile(String type, String path, int apiVersion, Class<T> cls, UploadSubscriber<T> subscriber) {
        return new OpenCmsClient().upload(API_BASE + "file/upload", params("file_type", type, "api_version", apiVersion + ""),
                "file", path, 0, -1, cls, subscriber);
    }

    /**
     * Uploads size bytes of the file from uploadedBytes as one chunk of the upload the server
     * knows by uniqueId; the answer is the stored file, complete once the last chunk is in.
     */
    public <T> OpenCmsClient uploadFile(String type, String path, int apiVersion, String uniqueId, long fileSize,
                                        long uploadedBytes, String name, String suffix, int size, int moduleId,
                                        Class<T> cls, UploadSubscriber<T> subscriber) {
        Params params = params("file_type", type, "api_version", apiVersion + "", "unique", uniqueId,
                "filesize", fileSize + "", "offset", uploadedBytes + "", "name", name, "suffix", suffix,
                "size", size + "", "modules", "common:" + moduleId);
        return new OpenCmsClient().upload(API_BASE + "file/chunk", params, "file", path, uploadedBytes, size, cls, subscriber);
    }

    /**
     * Starts a chunked upload of the named file; the answer holds its unique id.
     */
    public <T> OpenCmsClient getVmsFileId(String name, String type, Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("file/unique", params("name", name, "file_type", type), cls, subscriber);
    }

    /**
     * The settings of the grade page; the first one's value is its top image.
     */
    public <T> OpenCmsClient requestMyLevelSetting(Class<T> cls, CmsListSubscriber<T> subscriber) {
        return get("member/level/setting", null, cls, subscriber);
    }

    /**
     * The member's level and growth, the next level, and whether the member has moved up since
     * this was last asked.
     */
    public <T> OpenCmsClient requestMyLevel(String memberId, Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("member/level", params("memberid", memberId), cls, subscriber);
    }

    /**
     * The study units the member can join, the member's own one checked.
     */
    public <T> OpenCmsClient memberUnit(String memberId, Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("member/unit/list", params("memberid", memberId), cls, subscriber);
    }

    /**
     * Makes the unit the member's study unit, in place of any other.
     */
    public <T> OpenCmsClient memberUnitJoin(String memberId, String unitId, Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("member/unit/join", params("memberid", memberId, "unitid", unitId), cls, subscriber);
    }

    /**
     * Reports an action that earns the member points, without waiting for the answer: for
     * "SYS_LEARNING" the milliseconds studied on the item of the task.
     */
    public OpenCmsClient memberEarnIntegral(String type, String memberId, int taskId, String contentId, int appId,
                                            String siteId, long learnTime) {
        return post("member/integral/earn", params("type", type, "memberid", memberId, "task_id", taskId + "",
                "contentid", contentId, "appid", appId + "", "siteid", siteId, "time", learnTime + ""),
                String.class, null);
    }

    /**
     * One page of the member's activity applications in a review state: 0 pending, 1 passed,
     * -1 refused.
     */
    public <T> OpenCmsClient requestActivityApply(String memberId, int status, int page, Class<T> cls,
                                                  CmsSubscriber<T> subscriber) {
        return get("activity/apply/list", params("memberid", memberId, "status", status + "", "page", page + ""),
                cls, subscriber);
    }

    /**
     * One activity application of the member as it stands now.
     */
    public <T> OpenCmsClient activityStatusRefresh(int id, int memberId, Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("activity/apply/status", params("id", id + "", "memberid", memberId + ""), cls, subscriber);
    }

    /**
     * Verifies the exchange of an activity application with the code the activity's staff types
     * in; a wrong code is refused.
     */
    public <T> OpenCmsClient activityVerification(int id, int memberId, String exchangeCode, String code, Class<T> cls,
                                                  CmsSubscriber<T> subscriber) {
        return post("activity/apply/verify", params("id", id + "", "memberid", memberId + "",
                "exchange_code", exchangeCode, "code", code), cls, subscriber);
    }

    /**
     * The member's invitation: the invite code and the link friends register through.
     */
    public <T> OpenCmsClient requestMyInvite(String memberId, Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("invite/info", params("memberid", memberId), cls, subscriber);
    }

    /**
     * One page of the friends who registered with the invite code through the channel ("wechat",
     * "weibo"), the latest first.
     */
    public <T> OpenCmsClient requestInviteList(String code, String channel, int page, int pageSize, Class<T> cls,
                                               CmsSubscriber<T> subscriber) {
        return get("invite/list", params("code", code, "channel", channel, "page", page + "",
                "pagesize", pageSize + ""), cls, subscriber);
    }

    /**
     * Sends the member's tip-off: its title, its text and its uploaded files (a JSON list of the
     * stored files); the answer is the tip-off as kept.
     */
    public <T> OpenCmsClient sendBroke(String memberId, String title, String content, String files, Class<T> cls,
                                       CmsSubscriber<T> subscriber) {
        return post("broke/submit", params("memberid", memberId, "title", title, "content", content,
                "files", files), cls, subscriber);
    }

    /**
     * The goods of the points mall, each with the count left, and the mall's exchange statement.
     */
    public <T> OpenCmsClient requestIntegarlGoodsList(Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("integral/goods/list", null, cls, subscriber);
    }

    /**
     * A good of the points mall and its detail page as HTML.
     */
    public <T> OpenCmsClient requestIntegarlGoodsDetail(String goodsId, Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("integral/goods/detail", params("goods_id", goodsId), cls, subscriber);
    }

    /**
     * Whether the member may exchange the good now: refused, with the reason, when it is gone,
     * costs more points than the member has, or may be had once and was.
     */
    public <T> OpenCmsClient integarlGoodsCanExchange(String memberId, String goodsId, Class<T> cls,
                                                      CmsSubscriber<T> subscriber) {
        return get("integral/goods/canexchange", params("memberid", memberId, "goods_id", goodsId), cls, subscriber);
    }

    /**
     * Exchanges the good for its points, to be sent to the name, phone and address given; the
     * answer is the exchange with the member's credits left.
     */
    public <T> OpenCmsClient integarlGoodsExchange(String memberId, String goodsId, String name, String phone,
                                                   String address, Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("integral/goods/exchange", params("memberid", memberId, "goods_id", goodsId, "name", name,
                "phone", phone, "address", address), cls, subscriber);
    }

    /**
     * The latest exchanges of the points mall, count of them: who exchanged which good.
     */
    public <T> OpenCmsClient requestExchangeRecords(int count, Class<T> cls, CmsListSubscriber<T> subscriber) {
        return get("integral/exchange/records", params("pagesize", count + ""), cls, subscriber);
    }

    /**
     * The points rules, each with the times the member has done its action today of the times
     * that earn points.
     */
    public <T> OpenCmsClient requestIntegarlRules(String memberId, Class<T> cls, CmsListSubscriber<T> subscriber) {
        return get("integral/rules", params("memberid", memberId), cls, subscriber);
    }

    /**
     * One page of the member's points detail, the latest first: what earned or spent points,
     * when, and how many.
     */
    public <T> OpenCmsClient requestIntegarlRecords(String memberId, int page, int pageSize, Class<T> cls,
                                                    CmsSubscriber<T> subscriber) {
        return get("member/integral/records", params("memberid", memberId, "page", page + "", "pagesize", pageSize + ""),
                cls, subscriber);
    }

    /**
     * Sends an e-HuiBan registration code to the phone.
     */
    public <T> OpenCmsClient eHuiBanSendCode(String phone, Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("ehuiban/sendcode", params("phone", phone), cls, subscriber);
    }

    /**
     * Registers an e-HuiBan account for the person (name, ID card) with the phone, the code sent
     * to it and a password; the answer is the account's real-name state.
     */
    public <T> OpenCmsClient eHuiBanRegister(String name, String password, String idCard, String phone, String code,
                                             String orgName, String creditCode, int userType, Class<T> cls,
                                             CmsSubscriber<T> subscriber) {
        return post("ehuiban/register", params("name", name, "password", password, "idcard", idCard, "phone", phone,
                "code", code, "orgname", orgName, "creditcode", creditCode, "usertype", userType + ""), cls, subscriber);
    }

    /**
     * Counts a statistic of a charity item (AppConfig.TJs: index 0 is a praise); nothing waits
     * for the answer.
     */
    public OpenCmsClient requestPublicTj(String contentId, int appId, String type, String shareUrl) {
        return post("gongyi/tj", params("contentid", contentId, "appid", appId + "", "type", type,
                "url", shareUrl == null ? "" : shareUrl), String.class, null);
    }

    /**
     * Follows (type 1) or unfollows (type 0) a charity account, named by its content list id.
     */
    public <T> OpenCmsClient requestGYSubscripe(String memberId, int contentListId, int type, Class<T> cls,
                                                CmsSubscriber<T> subscriber) {
        return post("gongyi/subscribe", params("memberid", memberId, "contentlistid", contentListId + "",
                "type", type + ""), cls, subscriber);
    }

    /**
     * The weather of the city code, or of the place at "latitude:longitude" when localLat is
     * given; the answer carries the icon that pictures it.
     */
    public <T> OpenCmsClient requestWeather(String citycode, String localLat, Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("weather", params("citycode", citycode, "lat", localLat), cls, subscriber);
    }
}
