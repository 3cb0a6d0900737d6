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
     * One page of a menu's news list as the member sees it, with the menu's slide on the first page.
     */
    public <T> OpenCmsClient requestMenuNewsList(String menuId, String memberId, int page, int pageSize, Class<T> cls,
                                                 CmsSubscriber<T> subscriber) {
        return get("news/list", params("menuid", menuId, "memberid", memberId, "page", page + "", "pagesize", pageSize + ""),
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
     * An official account's page: its name, avatar and description, whether the member subscribes
     * to it, and its items.
     */
    public <T> OpenCmsClient requestPlatformDetail(String accountId, String memberId, Class<T> cls,
                                                   CmsSubscriber<T> subscriber) {
        return get("platform/detail", params("accountid", accountId, "memberid", memberId), cls, subscriber);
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
     * Signs the member in for today; the answer is the sign-in with the days in a row and the
     * points it earned. A second sign-in on the same day is refused.
     */
    public <T> OpenCmsClient requestSignIn(String memberId, Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("task/signin", params("memberid", memberId), cls, subscriber);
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
     * The latest news of the module (contentid) of the site for the member: count items from the
     * start-th.
     */
    public <T> OpenCmsClient request24MoreNews(String siteId, String contentId, String memberId, int start, int count,
                                               Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("news/24hours", params("siteid", siteId, "contentid", contentId, "memberid", memberId,
                "start", start + "", "pagesize", count + ""), cls, subscriber);
    }

    /**
     * The hot ranking: a news item whose contents are the ranked news.
     */
    public <T> OpenCmsClient requestHotRank(Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("news/hot", null, cls, subscriber);
    }

    /**
     * One page of the important news pushed to the app, the latest push first.
     */
    public <T> OpenCmsClient requestPushList(int page, int pageSize, Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("push/list", params("page", page + "", "pagesize", pageSize + ""), cls, subscriber);
    }

    /**
     * Uploads the picture as the member's head; the answer holds the head's new url.
     */
    public <T> OpenCmsClient uploadAccountThumb(String memberId, String path, Class<T> cls, UploadSubscriber<T> subscriber) {
        return new OpenCmsClient().upload(API_BASE + "member/thumb", params("memberid", memberId), "thumb", path,
                0, -1, cls, subscriber);
    }

    /**
     * Changes the member's nickname; the answer holds the new one.
     */
    public <T> OpenCmsClient updateNickname(String memberId, String nickname, Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("member/nickname", params("memberid", memberId, "nickname", nickname), cls, subscriber);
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
     * Sends the member's feedback text, about an item (contentId, empty for none); the answer is
     * the feedback as kept.
     */
    public <T> OpenCmsClient sendFeedback(String memberId, String content, String contentId, Class<T> cls,
                                          CmsSubscriber<T> subscriber) {
        return post("feedback/submit", params("memberid", memberId, "content", content, "contentid", contentId),
                cls, subscriber);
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
     * Counts a statistic of a charity item (AppConfig.TJs: index 0 is a like); nothing waits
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

    /**
     * A live-shopping room: its state, anchor, counts, seats, tabs, trailer and share info.
     */
    public <T> OpenCmsClient requestLiveShoppingDetail(String contentId, String siteId, String memberId, Class<T> cls,
                                                       CmsSubscriber<T> subscriber) {
        return get("live/detail", params("contentid", contentId, "siteid", siteId, "memberid", memberId), cls, subscriber);
    }

    /**
     * Likes the live ("up") for the member.
     */
    public <T> OpenCmsClient zanLive(String contentId, String siteId, String memberId, String type, Class<T> cls,
                                     CmsSubscriber<T> subscriber) {
        return post("live/like", params("contentid", contentId, "siteid", siteId, "memberid", memberId, "type", type),
                cls, subscriber);
    }

    /**
     * Counts a share of the live, without waiting for the answer.
     */
    public OpenCmsClient shareLive(String contentId) {
        return post("live/share", params("contentid", contentId), String.class, null);
    }

    /**
     * Reports the milliseconds spent in the live, without waiting for the answer.
     */
    public <T> OpenCmsClient postLiveLog(String contentId, String siteId, long stayTime, Class<T> cls) {
        return post("live/log", params("contentid", contentId, "siteid", siteId, "time", stayTime + ""), cls, null);
    }

    /**
     * Posts a comment on the live, or a reply to the comment replyId; the answer tells whether
     * it held a sensitive word.
     */
    public <T> OpenCmsClient addLiveComment(String liveId, String memberId, String replyId, String shareSiteId,
                                            String content, Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("live/comment/add", params("contentid", liveId, "memberid", memberId, "rid", replyId,
                "sharesiteid", shareSiteId, "content", content), cls, subscriber);
    }

    /**
     * A page of the live's comments after the cursor published (0 for the first page, which also
     * holds the pinned ones), oldest first for order 0, newest first for order 1.
     */
    public <T> OpenCmsClient requestLiveCommentList(String contentId, String memberId, int order, long published,
                                                    String siteId, Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("live/comment/list", params("contentid", contentId, "memberid", memberId, "order", order + "",
                "published", published + "", "siteid", siteId), cls, subscriber);
    }

    /**
     * A page of the goods shown in the live.
     */
    public <T> OpenCmsClient requestLiveGoodsList(String contentId, String siteId, int page, int pageSize, Class<T> cls,
                                                  CmsSubscriber<T> subscriber) {
        return get("live/goods/list", params("contentid", contentId, "siteid", siteId, "page", page + "",
                "pagesize", pageSize + ""), cls, subscriber);
    }

    /**
     * The member's token for a live page that needs one (data.token.token).
     */
    public <T> OpenCmsClient getGdyToken(String memberId, String url, Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("live/gdy/token", params("memberid", memberId, "url", url), cls, subscriber);
    }

    /**
     * The AI assistant's index: its logo, intro and the guide questions it offers.
     */
    public <T> OpenCmsClient getAIHelperIndexData(String memberId, Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("ai/index", params("memberid", memberId), cls, subscriber);
    }

    /**
     * One page of the questions put to government accounts, of the area tag chosen (showtypeId, 0
     * for all); action says which ("1" all, "4" one tag).
     */
    public <T> OpenCmsClient requestPOAConsultList(int showtypeId, String action, int page, int pageSize, Class<T> cls,
                                                   CmsSubscriber<T> subscriber) {
        return get("poa/consult/list", params("showtype", showtypeId + "", "action", action, "page", page + "",
                "pagesize", pageSize + ""), cls, subscriber);
    }

    /** One page of the questions put to one government account. */
    public <T> OpenCmsClient requestPOAConsultList(String accountId, int page, int pageSize, Class<T> cls,
                                                   CmsSubscriber<T> subscriber) {
        return get("poa/consult/list", params("accountid", accountId, "page", page + "", "pagesize", pageSize + ""),
                cls, subscriber);
    }

    /**
     * A short drama with its episodes, by its album id or by one episode's contentid: the album,
     * the episode to start at with its record time (from the member's play history), and the
     * share and stat links of that episode.
     */
    public <T> OpenCmsClient requestPlayletContentById(String memberId, String albumId, int recordTime,
                                                       String contentId, String areas, Class<T> cls,
                                                       CmsSubscriber<T> subscriber) {
        return get("playlet/detail", params("memberid", memberId, "albumid", albumId, "recordtime", recordTime + "",
                "contentid", contentId, "areas", areas), cls, subscriber);
    }

    /**
     * The video ads: the pause banner and the video page's background.
     */
    public <T> OpenCmsClient requestAd(Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("ad/video", params(), cls, subscriber);
    }

    /**
     * Whether the member has collected the item.
     */
    public <T> OpenCmsClient isCollected(String memberId, String siteId, int appId, String contentId, String url,
                                         Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("collect/check", params("memberid", memberId, "siteid", siteId, "appid", appId + "",
                "contentid", contentId, "url", url), cls, subscriber);
    }

    /**
     * One page of an item's comments, the latest first, with whether the member liked each.
     */
    public <T> OpenCmsClient requestTopicComments(String memberId, String contentId, String siteId, int page,
                                                  int pageSize, int moduleAppId, Class<T> cls,
                                                  CmsSubscriber<T> subscriber) {
        return get("comment/topic", params("memberid", memberId, "contentid", contentId, "siteid", siteId,
                "page", page + "", "pagesize", pageSize + "", "appid", moduleAppId + ""), cls, subscriber);
    }

    /**
     * Keeps where the member stopped in a short drama: the episode (number, contentid) and the
     * time in it; no answer is awaited.
     */
    public OpenCmsClient uploadPlayletRecord(String albumId, String memberId, String contentId, int playTime,
                                             int number) {
        return post("playlet/record", params("albumid", albumId, "memberid", memberId, "contentid", contentId,
                "recordtime", playTime + "", "number", number + ""), String.class, null);
    }

    /**
     * Calls an item's stat link (its view count); no answer is awaited.
     */
    public OpenCmsClient requestStartTJ(String statUrl) {
        if (statUrl == null || statUrl.isEmpty()) {
            return null;
        }
        return new OpenCmsClient().send("GET", statUrl, new Params(), String.class, null);
    }

    /**
     * One page of the videos of a category of the content list.
     */
    public <T> OpenCmsClient requestCategoryVideoList(String contentId, String contentListId, String category,
                                                      String siteId, int page, int pageSize, Class<T> cls,
                                                      CmsSubscriber<T> subscriber) {
        return get("categoryvideo/list", params("contentid", contentId, "contentlistid", contentListId,
                "category", category, "siteid", siteId, "page", page + "", "pagesize", pageSize + ""), cls, subscriber);
    }

    /**
     * One page of the video feed of a menu, starting after the item given.
     */
    public <T> OpenCmsClient reqeustTiktokList(String siteId, String menuId, String contentId, int page, int pageSize,
                                               Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("tiktok/list", params("siteid", siteId, "menuid", menuId, "contentid", contentId,
                "page", page + "", "pagesize", pageSize + ""), cls, subscriber);
    }

    /**
     * Counts an action on an item (AppConfig.TJs: "digg" a like); no answer is awaited.
     */
    public OpenCmsClient requestTjWithSid(String contentId, int appId, String siteId, String type) {
        return post("tj", params("contentid", contentId, "appid", appId + "", "siteid", siteId, "type", type),
                String.class, null);
    }

    /**
     * Collects an item for the member.
     */
    public <T> OpenCmsClient addCollect(String memberId, String siteId, int appId, String contentId, String url,
                                        Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("collect/add", params("memberid", memberId, "siteid", siteId, "appid", appId + "",
                "contentid", contentId, "url", url), cls, subscriber);
    }

    /**
     * Drops an item from the member's collects.
     */
    public <T> OpenCmsClient cancelCollect(String memberId, String siteId, int appId, String contentId, String url,
                                           Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("collect/cancel", params("memberid", memberId, "siteid", siteId, "appid", appId + "",
                "contentid", contentId, "url", url), cls, subscriber);
    }

    /**
     * The member likes a comment of the topic; the answer is the comment's like count.
     */
    public <T> OpenCmsClient likeComment(String memberId, String topicId, long commentId, Class<T> cls,
                                         CmsSubscriber<T> subscriber) {
        return post("comment/like", params("memberid", memberId, "topic_id", topicId, "comment_id", commentId + ""),
                cls, subscriber);
    }

    /**
     * One page of the member's own questions, or (attention) of the questions put to the accounts
     * the member follows.
     */
    public <T> OpenCmsClient requestPOAMyConsultList(String memberId, boolean attention, int page, int pageSize,
                                                     Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("poa/consult/my", params("memberid", memberId, "attention", attention ? "1" : "0", "page",
                page + "", "pagesize", pageSize + ""), cls, subscriber);
    }

    /** As requestPOAMyConsultList, within one government account. */
    public <T> OpenCmsClient requestMyConsultPOAList(String accountId, String memberId, boolean attention, int page,
                                                     int pageSize, Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("poa/consult/my", params("accountid", accountId, "memberid", memberId, "attention",
                attention ? "1" : "0", "page", page + "", "pagesize", pageSize + ""), cls, subscriber);
    }

    /**
     * One page of the regional consult list of the area tab (areaId), of the area tag chosen
     * (showtypeId, 0 for all); action says which ("1" all, "4" one tag).
     */
    public <T> OpenCmsClient requestConsultMainList(int showtypeId, String action, int pageSize, int page, int areaId,
                                                    Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("consult/list", params("showtype", showtypeId + "", "action", action, "pagesize", pageSize + "",
                "page", page + "", "areaid", areaId + ""), cls, subscriber);
    }

    /** One page of the government accounts' information of a content type (0 for all). */
    public <T> OpenCmsClient requestPOAInfoList(String memberId, int contentType, String accountId, int page,
                                                int pageSize, Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("poa/info/list", params("memberid", memberId, "content_type", contentType + "", "accountid",
                accountId, "page", page + "", "pagesize", pageSize + ""), cls, subscriber);
    }

    /** One page of the questions to government accounts that hold the keyword. */
    public <T> OpenCmsClient requestPOAConsultSearchResultPolitics(String memberId, String keyword, int pageSize,
                                                                   int page, Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("poa/search", params("memberid", memberId, "keyword", keyword, "type", "politics", "pagesize",
                pageSize + "", "page", page + ""), cls, subscriber);
    }

    /** One page of the government accounts' information that holds the keyword. */
    public <T> OpenCmsClient requestPOAConsultSearchResultInformation(String memberId, String keyword, int pageSize,
                                                                      int page, Class<T> cls,
                                                                      CmsSubscriber<T> subscriber) {
        return get("poa/search", params("memberid", memberId, "keyword", keyword, "type", "information", "pagesize",
                pageSize + "", "page", page + ""), cls, subscriber);
    }

    /** The settings of asking: the notice shown before a question is asked. */
    public <T> OpenCmsClient requestConsultSettingData(Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("consult/setting", null, cls, subscriber);
    }

    /** Where asking starts: the province, city and area of the app's site. */
    public <T> OpenCmsClient requestConsultStartData(Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("consult/start", null, cls, subscriber);
    }

    /** The media outlets a question can go to. */
    public <T> OpenCmsClient requestConsultMediaList(Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("consult/media", null, cls, subscriber);
    }

    /** The government accounts of the province, city or area (0: that level unused). */
    public <T> OpenCmsClient requestPOAGroupList(int provinceId, int cityId, int areaId, Class<T> cls,
                                                 CmsSubscriber<T> subscriber) {
        return get("poa/groups", params("province_id", provinceId + "", "city_id", cityId + "", "area_id",
                areaId + ""), cls, subscriber);
    }

    /** The departments of the province, city or area (0: that level unused). */
    public <T> OpenCmsClient requestConsultGroupList(int provinceId, int cityId, int areaId, Class<T> cls,
                                                     CmsSubscriber<T> subscriber) {
        return get("consult/groups", params("province_id", provinceId + "", "city_id", cityId + "", "area_id",
                areaId + ""), cls, subscriber);
    }

    /** The places of a level (1 provinces, 2 cities, 3 areas) within the place parentId. */
    public <T> OpenCmsClient requestPOAAreaList(int parentId, int level, Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("poa/areas", params("parentid", parentId + "", "level", level + ""), cls, subscriber);
    }

    /** As requestPOAAreaList, for the regional consult. */
    public <T> OpenCmsClient requestConsultAreaList(int parentId, int level, Class<T> cls,
                                                    CmsSubscriber<T> subscriber) {
        return get("consult/areas", params("parentid", parentId + "", "level", level + ""), cls, subscriber);
    }

    /** The areas a regional question can be about. */
    public <T> OpenCmsClient requestConsultQuestionAreaList(Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("consult/question/areas", null, cls, subscriber);
    }

    /** The areas a question to a government account can be about. */
    public <T> OpenCmsClient requestPOAQuestionAreaList(Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("poa/question/areas", null, cls, subscriber);
    }

    /** The types of a regional question. */
    public <T> OpenCmsClient requestConsultQuestionTypeList(Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("consult/question/types", null, cls, subscriber);
    }

    /** The types of a question to a government account. */
    public <T> OpenCmsClient requestPOAQuestionTypeList(Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("poa/question/types", null, cls, subscriber);
    }

    /** Whether the text holds a sensitive word (hasSensitive 1). */
    public <T> OpenCmsClient isContainSensitiveWord(String text, Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("sensitive/check", params("content", text), cls, subscriber);
    }

    /**
     * Sends a regional question to the department groupId: title, content, the attachments
     * (dataInfo, JSON), the asker's name and phone, the areas and type chosen, and whether it may
     * be shown (isPublic).
     */
    public <T> OpenCmsClient sendConsult(String title, String content, String memberId, int isPublic, String dataInfo,
                                         String name, String phone, String areaIds, int typeId, String address,
                                         int secede, String groupId, Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("consult/submit", questionParams(title, content, memberId, isPublic, dataInfo, name, phone, areaIds,
                typeId, address, secede, groupId), cls, subscriber);
    }

    /** As sendConsult, to the government account groupId. */
    public <T> OpenCmsClient sendPOA(String title, String content, String memberId, int isPublic, String dataInfo,
                                     String name, String phone, String areaIds, int typeId, String address, int secede,
                                     String groupId, Class<T> cls, CmsSubscriber<T> subscriber) {
        return post("poa/consult/submit", questionParams(title, content, memberId, isPublic, dataInfo, name, phone,
                areaIds, typeId, address, secede, groupId), cls, subscriber);
    }

    private static Params questionParams(String title, String content, String memberId, int isPublic, String dataInfo,
                                         String name, String phone, String areaIds, int typeId, String address,
                                         int secede, String groupId) {
        return params("title", title, "content", content, "memberid", memberId, "ispublic", isPublic + "", "datainfo",
                dataInfo, "name", name, "phone", phone, "area_ids", areaIds, "typeid", typeId + "", "submit_address",
                address, "secede", secede + "", "groupid", groupId);
    }

    /**
     * The ids of the topic's comments the member liked.
     */
    public <T> OpenCmsClient requestCommentLikes(String memberId, String topicId, Class<T> cls,
                                                 CmsListSubscriber<T> subscriber) {
        return get("comment/likes", params("memberid", memberId, "topic_id", topicId), cls, subscriber);
    }

    /**
     * The member's media task of the type ("radio": listening): how often it was done today and
     * the most times it counts.
     */
    public <T> OpenCmsClient requestMediaTask(String memberId, String type, Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("media/task", params("memberid", memberId, "type", type), cls, subscriber);
    }

    /**
     * Reports the milliseconds the member spent on the media task of the type, without waiting
     * for the answer; the id tells one report from another.
     */
    public OpenCmsClient postMediaEarnIntegral(String memberId, String type, long time, String id) {
        return post("media/integral/earn", params("memberid", memberId, "type", type, "time", time + "", "id", id),
                String.class, null);
    }

    /**
     * A charity account's page: the account (publiclistinfo, with whether the member follows it)
     * and its articles (lists).
     */
    public <T> OpenCmsClient getGYSubscriptionDetail(String contentId, String memberId, Class<T> cls,
                                                     CmsSubscriber<T> subscriber) {
        return get("gongyi/subscription/detail", params("contentid", contentId, "memberid", memberId), cls, subscriber);
    }

    /**
     * The charity accounts: recommended (recommand), hot and all (total), each with whether the
     * member follows it.
     */
    public <T> OpenCmsClient requestGYSubscriptions(String memberId, Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("gongyi/subscriptions", params("memberid", memberId), cls, subscriber);
    }

    /** A news broadcast's detail: its TV page (title and address). */
    public <T> OpenCmsClient requestNewsBroadcastDetail(String id, Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("newsbroadcast/detail", params("id", id), cls, subscriber);
    }

    /** The setting of the RongJun code: its business news item, person attributes and districts. */
    public <T> OpenCmsClient requestRongJunSetting(Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("rongjun/setting", null, cls, subscriber);
    }

    /** The state of the member's application for the RongJun code, with a refusal's reason. */
    public <T> OpenCmsClient requestRongJunCommon(String memberId, Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("rongjun/common", params("memberid", memberId), cls, subscriber);
    }

    /** The member's RongJun code: name, number and QR code image. */
    public <T> OpenCmsClient requestRongJunQRCode(String memberId, Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("rongjun/qrcode", params("memberid", memberId), cls, subscriber);
    }

    /** Uploads a file of the type for the module's form; the answer is the stored file. */
    public <T> OpenCmsClient uploadRongJunFile(String type, String path, int apiVersion, int moduleId, Class<T> cls,
                                               UploadSubscriber<T> subscriber) {
        return new OpenCmsClient().upload(API_BASE + "rongjun/upload", params("file_type", type, "api_version",
                apiVersion + "", "modules", "common:" + moduleId), "file", path, 0, -1, cls, subscriber);
    }

    /** Sends the member's application for the RongJun code, its pictures as uploaded urls. */
    public <T> OpenCmsClient requestRongJunSubmit(String memberId, String name, String cardId, String birthday,
                                                  String gender, String enlistedTime, String retirementTime,
                                                  String phone, String district, String address, String idFront,
                                                  String idBack, String retiredCard, String types, Class<T> cls,
                                                  CmsSubscriber<T> subscriber) {
        return post("rongjun/submit", params("memberid", memberId, "name", name, "cardid", cardId, "birthday",
                birthday, "gender", gender, "enlisted_time", enlistedTime, "retirement_time", retirementTime,
                "phone", phone, "district", district, "address", address, "id_front", idFront, "id_back", idBack,
                "retired_card", retiredCard, "types", types), cls, subscriber);
    }

    /**
     * A special topic: its top area and its tags, each with a page of its items; with a tagId,
     * only that tag at the page.
     */
    public <T> OpenCmsClient requestSpecialListData(String contentId, String siteId, String tagId, int page,
                                                    Class<T> cls, CmsSubscriber<T> subscriber) {
        return get("special/list", params("contentid", contentId, "siteid", siteId, "tagid", tagId, "page",
                page + ""), cls, subscriber);
    }

    /** As requestSpecialListData. */
    public <T> OpenCmsClient requestSpecialListData3(String contentId, String siteId, String tagId, int page,
                                                     Class<T> cls, CmsSubscriber<T> subscriber) {
        return requestSpecialListData(contentId, siteId, tagId, page, cls, subscriber);
    }

    /** A page of a politics list (its listid). */
    public <T> OpenCmsClient requestPoliticsList(String listId, int page, int pageSize, Class<T> cls,
                                                 CmsSubscriber<T> subscriber) {
        return get("politics/list", params("listid", listId, "page", page + "", "pagesize", pageSize + ""), cls,
                subscriber);
    }
}
