/*
 * Stand-in for the CMS server, which can't be had: one program that serves the API the app's
 * client (com.drabetro.ctmediacloud) calls, computing every answer from the request and the
 * content file it ships (content.json), and keeping what members change and the logs it is sent
 * under its data folder.
 * Start it with: mvn -q exec:java@cms-server (port 8080, or -Dcms.port=N); point the app at it
 * with the setting -Dcms.server=http://127.0.0.1:8080.
 */
package cmsserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class CmsServer {

    /** An endpoint: computes the data of its answer, or refuses by throwing Refused. */
    interface Endpoint {
        Object answer(Map<String, String> params) throws IOException;
    }

    /** A request the server refuses, with the message the client shows. */
    static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private final JSONObject content;
    private final File dataDir;
    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final List<String> logs = new CopyOnWriteArrayList<>();
    private final File imageDir;
    private final File videoDir;
    private final Map<String, String> sentCodes = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Random random = new java.util.Random();
    private final LiveSocketServer live;

    public CmsServer(File contentFile, File dataDir, int port) throws IOException {
        this.content = JSON.parseObject(new String(Files.readAllBytes(contentFile.toPath()), StandardCharsets.UTF_8));
        this.dataDir = dataDir;
        this.imageDir = new File(contentFile.getParentFile(), "img");
        this.videoDir = new File(contentFile.getParentFile(), "video");
        dataDir.mkdirs();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        int livePort;
        try (java.net.ServerSocket free = new java.net.ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            livePort = free.getLocalPort();
        }
        live = new LiveSocketServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), livePort));
        endpoints.put("/v2/start", p -> content.get("start"));
        endpoints.put("/v2/menu", p -> object("menu", content.get("menus")));
        endpoints.put("/v2/news/list", this::newsList);
        endpoints.put("/v2/news/detail", this::detail);
        endpoints.put("/v2/search", p -> page(items(i -> matches(i, p.get("keyword"))), p));
        endpoints.put("/v2/task/list", this::tasks);
        endpoints.put("/v2/member/sendcode", this::sendCode);
        endpoints.put("/v2/member/login", this::login);
        endpoints.put("/v2/member/logout", p -> object("memberid", required(p, "memberid")));
        endpoints.put("/v2/credit/earn", this::earnCredits);
        endpoints.put("/v2/poster/stat", this::posterStat);
        endpoints.put("/v2/version", p -> content.get("version"));
        endpoints.put("/v2/platform/subscribed", this::subscribedAccounts);
        endpoints.put("/v2/platform/subscribe", this::subscribe);
        endpoints.put("/v2/platform/unsubscribe", this::unsubscribe);
        endpoints.put("/v2/platform/detail", this::accountDetail);
        endpoints.put("/v2/gongyi/menu", this::gongyiMenu);
        endpoints.put("/v2/member/level/setting", p -> content.get("level_settings"));
        endpoints.put("/v2/member/level", this::memberLevel);
        endpoints.put("/v2/member/unit/list", this::memberUnits);
        endpoints.put("/v2/member/unit/join", this::joinUnit);
        endpoints.put("/v2/member/integral/earn", this::earnIntegral);
        endpoints.put("/v2/media/task", this::mediaTask);
        endpoints.put("/v2/media/integral/earn", this::earnMediaIntegral);
        endpoints.put("/v2/activity/apply/list", this::activityApplies);
        endpoints.put("/v2/activity/apply/status", this::activityApplyStatus);
        endpoints.put("/v2/activity/apply/verify", this::verifyActivityApply);
        endpoints.put("/log", this::log);
        endpoints.put("/v2/member/sysmsg", this::sysMessages);
        endpoints.put("/v2/sysmsg/send", this::sendSysMessage);
        endpoints.put("/v2/member/viewlog", this::viewLog);
        endpoints.put("/v2/member/collects", this::collects);
        endpoints.put("/v2/collect/add", this::addCollect);
        endpoints.put("/v2/collect/cancel", this::cancelCollect);
        endpoints.put("/v2/member/comments", this::comments);
        endpoints.put("/v2/comment/add", this::addComment);
        endpoints.put("/v2/member/info", this::memberInfo);
        endpoints.put("/v2/member/auth", this::memberAuth);
        endpoints.put("/v2/member/integral", this::memberIntegral);
        endpoints.put("/v2/member/config", this::personalConfig);
        endpoints.put("/v2/member/thumb", this::uploadThumb);
        endpoints.put("/v2/member/nickname", this::changeNickname);
        endpoints.put("/v2/task/info", p -> content.get("task_info"));
        endpoints.put("/v2/task/sign", this::signInfo);
        endpoints.put("/v2/task/signin", this::signIn);
        endpoints.put("/v2/circle/notify", this::circleNotify);
        endpoints.put("/v2/news/24hours", this::latestNews);
        endpoints.put("/v2/news/hot", this::hotRank);
        endpoints.put("/v2/push/list", this::pushedNews);
        endpoints.put("/v2/special/list", this::specialList);
        endpoints.put("/v2/politics/list", this::politicsList);
        endpoints.put("/v2/upload", this::uploadForm);
        endpoints.put("/v2/file/upload", p -> storedFile(required(p, "file"), p.get("file_type")));
        endpoints.put("/v2/file/unique", this::startChunkedUpload);
        endpoints.put("/v2/file/chunk", this::uploadChunk);
        endpoints.put("/v2/integral/goods/list", this::mallGoods);
        endpoints.put("/v2/integral/goods/detail", this::goodsDetail);
        endpoints.put("/v2/integral/goods/canexchange", this::canExchange);
        endpoints.put("/v2/integral/goods/exchange", this::exchangeGoods);
        endpoints.put("/v2/integral/exchange/records", this::exchangeRecords);
        endpoints.put("/v2/integral/rules", this::creditRules);
        endpoints.put("/v2/member/integral/records", this::creditRecords);
        endpoints.put("/v2/invite/info", this::inviteInfo);
        endpoints.put("/v2/invite/list", this::inviteList);
        endpoints.put("/v2/invite/register", this::registerInvited);
        endpoints.put("/v2/broke/submit", this::submitBroke);
        endpoints.put("/v2/feedback/submit", this::submitFeedback);
        endpoints.put("/v2/ehuiban/sendcode", p -> { sendCode(p); return object("realnameauth", 0); });
        endpoints.put("/v2/ehuiban/register", this::eHuiBanRegister);
        endpoints.put("/v2/gongyi/tj", this::gongyiStat);
        endpoints.put("/v2/gongyi/subscribe", this::gongyiSubscribe);
        endpoints.put("/v2/gongyi/subscription/detail", this::gongyiSubscriptionDetail);
        endpoints.put("/v2/gongyi/subscriptions", this::gongyiSubscriptions);
        endpoints.put("/v2/weather", this::weather);
        endpoints.put("/v2/live/detail", this::liveDetail);
        endpoints.put("/v2/live/like", this::likeLive);
        endpoints.put("/v2/live/share", this::shareLive);
        endpoints.put("/v2/live/log", this::log);
        endpoints.put("/v2/live/comment/add", this::addLiveComment);
        endpoints.put("/v2/live/comment/list", this::liveComments);
        endpoints.put("/v2/live/goods/list", p -> page(liveItem(required(p, "contentid")).getJSONArray("goods"), p));
        endpoints.put("/v2/live/gdy/token", this::gdyToken);
        endpoints.put("/v2/live/notice/send", this::sendLiveNotice);
        endpoints.put("/v2/ai/index", p -> content.get("ai_index"));
        endpoints.put("/v2/poa/consult/list", this::poaConsults);
        endpoints.put("/v2/poa/consult/my", this::myPoaConsults);
        endpoints.put("/v2/consult/list", this::regionalConsults);
        endpoints.put("/v2/poa/info/list", this::poaInfos);
        endpoints.put("/v2/poa/search", this::poaSearch);
        endpoints.put("/v2/consult/setting", p -> consult().get("setting"));
        endpoints.put("/v2/consult/start", p -> consult().get("start"));
        endpoints.put("/v2/consult/media", p -> object("lists", consult().get("media")));
        endpoints.put("/v2/poa/groups", p -> consultGroups("poa", p));
        endpoints.put("/v2/consult/groups", p -> consultGroups("consult", p));
        endpoints.put("/v2/poa/areas", this::consultPlaces);
        endpoints.put("/v2/consult/areas", this::consultPlaces);
        endpoints.put("/v2/poa/question/areas", p -> object("lists", consult().get("question_areas")));
        endpoints.put("/v2/consult/question/areas", p -> object("lists", consult().get("question_areas")));
        endpoints.put("/v2/poa/question/types", p -> object("lists", consult().get("question_types")));
        endpoints.put("/v2/consult/question/types", p -> object("lists", consult().get("question_types")));
        endpoints.put("/v2/sensitive/check", p -> object("hasSensitive", sensitive(required(p, "content")) ? 1 : 0));
        endpoints.put("/v2/poa/consult/submit", p -> submitQuestion("poa", p));
        endpoints.put("/v2/consult/submit", p -> submitQuestion("consult", p));
        endpoints.put("/v2/playlet/detail", this::playletDetail);
        endpoints.put("/v2/playlet/record", this::playletRecord);
        endpoints.put("/v2/ad/video", p -> content.get("video_ad"));
        endpoints.put("/v2/collect/check", this::isCollected);
        endpoints.put("/v2/comment/topic", this::topicComments);
        endpoints.put("/v2/comment/likes", this::commentLikes);
        endpoints.put("/v2/comment/like", this::likeComment);
        endpoints.put("/v2/stat", p -> count("view:" + required(p, "contentid")));
        endpoints.put("/v2/tj", p -> count(required(p, "type") + ":" + required(p, "contentid")));
        endpoints.put("/v2/categoryvideo/list", this::categoryVideos);
        endpoints.put("/v2/tiktok/list", this::tiktokVideos);
        endpoints.put("/v2/newsbroadcast/detail", p -> find("news_broadcasts", "id", required(p, "id")));
        endpoints.put("/v2/rongjun/setting", this::rongJunSetting);
        endpoints.put("/v2/rongjun/common", p -> memberState(required(p, "memberid")).getJSONObject("rongjun"));
        endpoints.put("/v2/rongjun/upload", p -> storedFile(required(p, "file"), p.get("file_type")));
        endpoints.put("/v2/rongjun/submit", this::rongJunSubmit);
        endpoints.put("/v2/rongjun/qrcode", this::rongJunCode);
    }

    public void start() {
        http.start();
        live.start();
    }

    public void stop() {
        http.stop(0);
        try {
            live.stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The address to put in the app's cms.live setting: the live server's websocket. */
    public String getLiveAddress() {
        return "ws://127.0.0.1:" + live.getPort();
    }

    /** How many clients of the live are connected to the websocket. */
    public int getLiveClients(String liveId) {
        return live.clients(liveId);
    }

    /** The address to put in the app's cms.server setting. */
    public String getAddress() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The last sign-in code sent to the phone, as the phone would receive it. */
    public String getSentCode(String phone) {
        return sentCodes.get(phone);
    }

    /** The log entries received so far, oldest first. */
    public List<String> getLogs() {
        return logs;
    }

    // ---- endpoints ----

    private Object newsList(Map<String, String> p) {
        String menuId = p.get("menuid");
        JSONArray followed = subscriptions(memberState(p.getOrDefault("memberid", "0")));
        JSONArray rows = new JSONArray();
        for (Object o : items(i -> menuId != null && menuId.equals(i.getString("menuid")))) {
            JSONObject row = (JSONObject) o;
            // An account's row (appid 309) tells whether the member the request names follows it.
            if (row.getIntValue("appid") == 309) {
                row = row.clone();
                row.put("is_subscribed", followed.contains(row.getString("contentid")) ? 1 : 0);
            }
            rows.add(row);
        }
        JSONObject list = page(rows, p);
        JSONObject answer = object("list", list);
        if (list.getIntValue("position") == 1) {
            answer.put("slide", object("lists", items(i -> menuId.equals(i.getString("menuid")) && i.getBooleanValue("slide"))));
        }
        return answer;
    }

    /**
     * The member's tasks of a type: 1 the novice tasks (content.json "grade_tasks"), 2 the daily
     * ones, each with its name and icon and how often the member has done it.
     */
    private Object tasks(Map<String, String> p) {
        String type = p.getOrDefault("type", "");
        JSONObject state = memberState(required(p, "memberid"));
        if (type.equals("1")) {
            return object("list", noviceTasks(state));
        }
        JSONObject done = state.getJSONObject("tasks");
        JSONArray tasks = new JSONArray();
        for (Object o : content.getJSONArray("tasks")) {
            JSONObject task = ((JSONObject) o).clone();
            if (!type.equals(task.getString("type"))) {
                continue;
            }
            task.put("completed_times", done == null ? 0 : done.getIntValue(task.getString("cat_id")));
            describeDailyTask(task, state);
            tasks.add(task);
        }
        return object("list", tasks);
    }

    private Object log(Map<String, String> p) throws IOException {
        List<String> entries = Arrays.asList(required(p, "content").split("\\$drabetro\\$"));
        logs.addAll(entries);
        for (String entry : entries) {
            recordView(entry);
        }
        Files.write(new File(dataDir, "logs.txt").toPath(), String.join("", entries).getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return entries.size();
    }

    /**
     * Gives the member the credits of an action's rule (content.json "credit_rules") while today's
     * count of the action is under the rule's max_times; the member's total is kept in its state,
     * and the credits earned in its points detail.
     */
    private synchronized Object earnCredits(Map<String, String> p) throws IOException {
        String memberId = required(p, "memberid");
        String type = required(p, "type");
        JSONObject rule = find("credit_rules", "type", type);
        JSONObject state = memberState(memberId);
        String today = LocalDate.now().toString();
        JSONObject times = state.getJSONObject("credit_times");
        if (times == null || !today.equals(times.getString("date"))) {
            times = object("date", today);
        }
        int done = times.getIntValue(type);
        int earned = done < rule.getIntValue("max_times") ? rule.getIntValue("credits") : 0;
        if (earned > 0) {
            times.put(type, done + 1);
            state.put("credit_times", times);
            state.put("credits", state.getIntValue("credits") + earned);
            addCreditRecord(state, rule.getString("name"), earned);
            saveMemberState(memberId, state);
        }
        JSONObject answer = object("type", type);
        answer.put("name", rule.getString("name"));
        answer.put("credits", earned);
        answer.put("total", state.getIntValue("credits"));
        return answer;
    }

    /** Counts the showings ("show") and openings ("click") of a splash poster of the start config. */
    private synchronized Object posterStat(Map<String, String> p) throws IOException {
        String posterId = required(p, "poster_id");
        String type = required(p, "type");
        if (!type.equals("show") && !type.equals("click")) {
            throw new Refused("unknown type " + type);
        }
        boolean known = false;
        for (Object ad : content.getJSONObject("start").getJSONObject("launch").getJSONArray("ad")) {
            known |= posterId.equals(((JSONObject) ad).getString("poster_id"));
        }
        if (!known) {
            throw new Refused("no such poster: " + posterId);
        }
        File file = new File(dataDir, "posters.json");
        JSONObject posters = file.exists() ? JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                : new JSONObject();
        JSONObject counts = posters.containsKey(posterId) ? posters.getJSONObject(posterId) : new JSONObject();
        counts.put(type, counts.getIntValue(type) + 1);
        posters.put(posterId, counts);
        Files.write(file.toPath(), posters.toJSONString().getBytes(StandardCharsets.UTF_8));
        JSONObject answer = object("poster_id", posterId);
        answer.put("show", counts.getIntValue("show"));
        answer.put("click", counts.getIntValue("click"));
        return answer;
    }

    /**
     * The member's subscribed official accounts (content.json "accounts"), the latest
     * subscription first: each with the title and time of its latest item and its count of items.
     */
    private Object subscribedAccounts(Map<String, String> p) {
        JSONArray answer = new JSONArray();
        for (Object o : subscriptions(memberState(required(p, "memberid")))) {
            String accountId = (String) o;
            JSONObject account = account(accountId);
            if (account == null) {
                continue;
            }
            JSONArray items = items(i -> accountId.equals(i.getString("account_id")));
            JSONObject latest = null;
            for (Object item : items) {
                JSONObject news = (JSONObject) item;
                if (latest == null || news.getString("published").compareTo(latest.getString("published")) > 0) {
                    latest = news;
                }
            }
            JSONObject entry = object("accountId", accountId);
            entry.put("accountName", account.getString("name"));
            entry.put("avatar", account.getString("avatar"));
            entry.put("isblack", account.getIntValue("isblack"));
            entry.put("contentTitle", latest == null ? "" : latest.getString("title"));
            entry.put("contentTime", latest == null ? "" : latest.getString("published"));
            entry.put("dotnum", items.size());
            answer.add(entry);
        }
        return answer;
    }

    /** Subscribes the member to an official account; it moves to the top of the member's list. */
    private synchronized Object subscribe(Map<String, String> p) throws IOException {
        String memberId = required(p, "memberid");
        String accountId = required(p, "accountid");
        if (account(accountId) == null) {
            throw new Refused("no such account: " + accountId);
        }
        JSONObject state = memberState(memberId);
        JSONArray subscriptions = subscriptions(state);
        subscriptions.remove(accountId);
        subscriptions.add(0, accountId);
        state.put("subscriptions", subscriptions);
        saveMemberState(memberId, state);
        return object("data", 1);
    }

    /** Ends the member's subscription to an account: data 1 when there was one, else 0. */
    private synchronized Object unsubscribe(Map<String, String> p) throws IOException {
        String memberId = required(p, "memberid");
        String accountId = required(p, "accountid");
        JSONObject state = memberState(memberId);
        JSONArray subscriptions = subscriptions(state);
        boolean removed = subscriptions.remove(accountId);
        if (removed) {
            state.put("subscriptions", subscriptions);
            saveMemberState(memberId, state);
        }
        return object("data", removed ? 1 : 0);
    }

    /**
     * An official account's page: its name, avatar and description, whether the member (0 for a
     * guest) subscribes to it, and its items, the latest first.
     */
    private Object accountDetail(Map<String, String> p) {
        String accountId = required(p, "accountid");
        JSONObject account = account(accountId);
        if (account == null) {
            throw new Refused("no such account: " + accountId);
        }
        JSONObject answer = object("accountId", accountId);
        answer.put("accountName", account.getString("name"));
        answer.put("avatar", account.getString("avatar"));
        answer.put("desc", account.getString("desc"));
        answer.put("isblack", account.getIntValue("isblack"));
        answer.put("is_subscribed", subscriptions(memberState(p.getOrDefault("memberid", "0"))).contains(accountId) ? 1 : 0);
        JSONArray items = items(i -> accountId.equals(i.getString("account_id")));
        items.sort(LATEST_FIRST);
        answer.put("lists", items);
        return answer;
    }

    /**
     * Counts a statistic (such as "digg", a like) of an item, a module's content as well as a listed news
     * item; the answer is the item's new count of it.
     */
    private synchronized Object gongyiStat(Map<String, String> p) throws IOException {
        String contentId = required(p, "contentid");
        String type = required(p, "type");
        File file = new File(dataDir, "gongyi-tj.json");
        JSONObject stats = file.exists() ? JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                : new JSONObject();
        JSONObject counts = stats.containsKey(contentId) ? stats.getJSONObject(contentId) : new JSONObject();
        counts.put(type, counts.getIntValue(type) + 1);
        stats.put(contentId, counts);
        Files.write(file.toPath(), stats.toJSONString().getBytes(StandardCharsets.UTF_8));
        JSONObject answer = object("contentid", contentId);
        answer.put(type, counts.getIntValue(type));
        return answer;
    }

    /**
     * Follows (type 1) or unfollows (type 0) a charity account by its content list id; the answer's
     * data is the member's state for it afterwards.
     */
    private synchronized Object gongyiSubscribe(Map<String, String> p) throws IOException {
        String memberId = required(p, "memberid");
        String listId = required(p, "contentlistid");
        String type = required(p, "type");
        if (!type.equals("0") && !type.equals("1")) {
            throw new Refused("unknown type " + type);
        }
        JSONObject state = memberState(memberId);
        JSONArray followed = state.getJSONArray("gongyi_subscriptions");
        if (followed == null) {
            followed = new JSONArray();
        }
        followed.remove(listId);
        if (type.equals("1")) {
            followed.add(0, listId);
        }
        state.put("gongyi_subscriptions", followed);
        saveMemberState(memberId, state);
        return object("data", Integer.parseInt(type));
    }

    /**
     * A charity account (content.json "gongyi_accounts") as the member sees it: issubscribe 1 when
     * the member follows it; without its articles and sections.
     */
    private JSONObject gongyiAccount(JSONObject account, String memberId) {
        JSONArray followed = memberId == null || memberId.isEmpty() ? null
                : memberState(memberId).getJSONArray("gongyi_subscriptions");
        JSONObject shown = new JSONObject(new LinkedHashMap<>(account));
        shown.remove("lists");
        shown.remove("sections");
        shown.put("issubscribe", followed != null && followed.contains(account.getString("syscontentlistid")) ? 1 : 0);
        return shown;
    }

    /** A charity account's page: the account (publiclistinfo) and its articles (lists). */
    private Object gongyiSubscriptionDetail(Map<String, String> p) {
        JSONObject account = find("gongyi_accounts", "contentid", required(p, "contentid"));
        JSONObject detail = object("publiclistinfo", gongyiAccount(account, p.get("memberid")));
        detail.put("lists", account.getJSONArray("lists"));
        return detail;
    }

    /** The charity accounts: those in the sections recommand and hot, and all of them (total). */
    private Object gongyiSubscriptions(Map<String, String> p) {
        JSONObject lists = new JSONObject(new LinkedHashMap<>());
        for (String section : new String[]{"recommand", "hot", "total"}) {
            JSONArray accounts = new JSONArray();
            for (Object o : content.getJSONArray("gongyi_accounts")) {
                JSONArray sections = ((JSONObject) o).getJSONArray("sections");
                if (section.equals("total") || (sections != null && sections.contains(section))) {
                    accounts.add(gongyiAccount((JSONObject) o, p.get("memberid")));
                }
            }
            lists.put(section, accounts);
        }
        return lists;
    }

    private static JSONArray subscriptions(JSONObject state) {
        JSONArray subscriptions = state.getJSONArray("subscriptions");
        return subscriptions == null ? new JSONArray() : subscriptions;
    }

    private JSONObject account(String accountId) {
        for (Object o : content.getJSONArray("accounts")) {
            if (accountId.equals(((JSONObject) o).getString("accountid"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** "Sends" a six-digit code to a mainland mobile number: it is kept and written to sms.txt. */
    private Object sendCode(Map<String, String> p) throws IOException {
        String phone = required(p, "phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Refused("invalid phone number");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        sentCodes.put(phone, code);
        Files.write(new File(dataDir, "sms.txt").toPath(), (phone + " " + code + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return "sent";
    }

    /** Signs in a phone with the code last sent to it (used once); a new phone becomes a member. */
    private synchronized Object login(Map<String, String> p) throws IOException {
        String phone = required(p, "phone");
        if (!required(p, "code").equals(sentCodes.get(phone))) {
            throw new Refused("wrong code");
        }
        sentCodes.remove(phone);
        File file = new File(dataDir, "members.json");
        JSONObject members = file.exists() ? JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                : new JSONObject();
        if (!members.containsKey(phone)) {
            members.put(phone, String.valueOf(10001 + members.size()));
            Files.write(file.toPath(), members.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        String memberId = members.getString(phone);
        JSONObject account = object("memberid", memberId);
        account.put("nickname", nickname(memberId, phone));
        return account;
    }

    /** The member's nickname: the one it chose, else its phone with the middle digits hidden. */
    private String nickname(String memberId, String phone) {
        String chosen = memberState(memberId).getString("nickname");
        return chosen != null ? chosen : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    // ---- Group B: the member's system messages, viewing history, collects and comments ----

    /**
     * One page of the member's system messages, newest first: those sent to all members
     * (content.json "sys_msgs") and those sent to the member; pagesize defaults to 20.
     */
    private Object sysMessages(Map<String, String> p) {
        JSONArray all = new JSONArray();
        all.addAll(content.getJSONArray("sys_msgs"));
        JSONArray own = memberState(required(p, "memberid")).getJSONArray("sys_msgs");
        if (own != null) {
            all.addAll(own);
        }
        all.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("created"), ((JSONObject) a).getLongValue("created")));
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        int size = Math.max(1, Integer.parseInt(p.getOrDefault("pagesize", "20")));
        int from = Math.min(all.size(), (page - 1) * size);
        JSONObject answer = object("data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        answer.put("current_page", page);
        answer.put("total_page", (all.size() + size - 1) / size);
        return answer;
    }

    /** Sends the member a system message (as the back office does): it is kept with the member. */
    private synchronized Object sendSysMessage(Map<String, String> p) throws IOException {
        String memberId = required(p, "memberid");
        JSONObject state = memberState(memberId);
        JSONArray own = list(state, "sys_msgs");
        JSONObject message = object("id", "m" + memberId + "-" + (own.size() + 1));
        message.put("title", required(p, "title"));
        message.put("content", required(p, "content"));
        message.put("created", System.currentTimeMillis() / 1000);
        own.add(message);
        state.put("sys_msgs", own);
        saveMemberState(memberId, state);
        return message;
    }

    /**
     * Keeps a "view" log entry of a member's (one line of JSON with member_id and content_id) in
     * the member's viewing history: the item moves to its top. Other entries are not history.
     */
    private synchronized void recordView(String entry) throws IOException {
        JSONObject log;
        try {
            log = JSON.parseObject(entry.trim());
        } catch (RuntimeException e) {
            return;
        }
        if (log == null || !"view".equals(log.getString("action"))) {
            return;
        }
        String memberId = log.getString("member_id");
        String contentId = log.getString("content_id");
        if (memberId == null || memberId.isEmpty() || contentItem(contentId) == null) {
            return;
        }
        JSONObject state = memberState(memberId);
        JSONArray views = list(state, "views");
        moveToTop(views, object("contentid", contentId));
        state.put("views", views);
        saveMemberState(memberId, state);
    }

    /** The items the member viewed, the latest first. */
    private Object viewLog(Map<String, String> p) {
        return object("list", joinItems(list(memberState(required(p, "memberid")), "views")));
    }

    /**
     * One page of the items the member collected, the latest first: type "playlet" gives the short
     * dramas (app 400), "news" the rest.
     */
    private Object collects(Map<String, String> p) {
        String type = required(p, "type");
        if (!type.equals("news") && !type.equals("playlet")) {
            throw new Refused("unknown type " + type);
        }
        JSONArray found = new JSONArray();
        for (Object o : joinItems(list(memberState(required(p, "memberid")), "collects"))) {
            if ((((JSONObject) o).getIntValue("appid") == 400) == type.equals("playlet")) {
                found.add(o);
            }
        }
        return page(found, p);
    }

    /** Collects an item or a short drama for the member; it moves to the top of the collects. */
    private synchronized Object addCollect(Map<String, String> p) throws IOException {
        String memberId = required(p, "memberid");
        String contentId = required(p, "contentid");
        if (contentItem(contentId) == null) {
            throw new Refused("no such content: " + contentId);
        }
        JSONObject state = memberState(memberId);
        JSONArray collects = list(state, "collects");
        moveToTop(collects, object("contentid", contentId));
        state.put("collects", collects);
        saveMemberState(memberId, state);
        return object("data", 1);
    }

    /** Drops an item from the member's collects: data 1 when it was collected, else 0. */
    private synchronized Object cancelCollect(Map<String, String> p) throws IOException {
        String memberId = required(p, "memberid");
        String contentId = required(p, "contentid");
        JSONObject state = memberState(memberId);
        JSONArray collects = list(state, "collects");
        boolean removed = collects.removeIf(o -> contentId.equals(((JSONObject) o).getString("contentid")));
        if (removed) {
            state.put("collects", collects);
            saveMemberState(memberId, state);
        }
        return object("data", removed ? 1 : 0);
    }

    /**
     * One page of the member's comments, the latest first: each the item commented on, with the
     * comment in its desc.
     */
    private Object comments(Map<String, String> p) {
        return page(joinItems(list(memberState(required(p, "memberid")), "comments")), p);
    }

    /** Keeps the member's comment on an item. */
    private synchronized Object addComment(Map<String, String> p) throws IOException {
        String memberId = required(p, "memberid");
        String contentId = required(p, "contentid");
        if (contentItem(contentId) == null) {
            throw new Refused("no such content: " + contentId);
        }
        JSONObject comment = object("contentid", contentId);
        comment.put("desc", required(p, "content"));
        comment.put("created", System.currentTimeMillis() / 1000);
        JSONObject state = memberState(memberId);
        JSONArray comments = list(state, "comments");
        comments.add(0, comment);
        state.put("comments", comments);
        saveMemberState(memberId, state);
        return comment;
    }

    /** An item of the news or a short drama, by its contentid; null when there is none. */
    private JSONObject contentItem(String contentId) {
        for (String collection : new String[]{"news", "playlets"}) {
            for (Object o : content.getJSONArray(collection)) {
                if (contentId != null && contentId.equals(((JSONObject) o).getString("contentid"))) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    /**
     * The items the member's records name, in their order, each with the record's own fields
     * (such as a comment's desc); a record of an item no longer in the content is left out.
     */
    private JSONArray joinItems(JSONArray records) {
        JSONArray items = new JSONArray();
        for (Object o : records) {
            JSONObject record = (JSONObject) o;
            JSONObject item = contentItem(record.getString("contentid"));
            if (item != null) {
                JSONObject joined = item.clone();
                joined.remove("content");
                joined.putAll(record);
                items.add(joined);
            }
        }
        return items;
    }

    private static JSONArray list(JSONObject state, String key) {
        JSONArray list = state.getJSONArray(key);
        return list == null ? new JSONArray() : list;
    }

    /** Puts the record at the top of the records, dropping an earlier one of the same item. */
    private static void moveToTop(JSONArray records, JSONObject record) {
        records.removeIf(o -> record.getString("contentid").equals(((JSONObject) o).getString("contentid")));
        records.add(0, record);
    }

    // ---- Group D: the charity home ----

    /** The charity home's menus (content.json "gongyi_menus"), each with its second-level menus. */
    private Object gongyiMenu(Map<String, String> p) {
        return object("menu", content.get("gongyi_menus"));
    }

    // ---- Group A: the Me page (member, points, circle notices, latest news, uploads) ----

    /** The member's account: name, head, auth, credits and its level (as memberLevel gives it). */
    private Object memberInfo(Map<String, String> p) throws IOException {
        return object("info", memberAccount(required(p, "memberid")));
    }

    /** Whether the member audits circle content (content.json "circle" auditors), with the posts waiting. */
    private Object memberAuth(Map<String, String> p) {
        String memberId = required(p, "memberid");
        JSONObject circle = content.getJSONObject("circle");
        boolean auditor = circle.getJSONArray("auditors").contains(memberId);
        JSONObject answer = object("is", auditor ? 1 : 0);
        answer.put("num", auditor ? circle.getIntValue("pending_audits") : 0);
        return answer;
    }

    /** The member's credits, learning unit and learning time (ms), as the member's state keeps them. */
    private Object memberIntegral(Map<String, String> p) throws IOException {
        String memberId = required(p, "memberid");
        memberAccount(memberId);
        JSONObject state = memberState(memberId);
        JSONObject answer = object("credits", String.valueOf(state.getIntValue("credits")));
        JSONObject unit = state.getJSONObject("unit");
        answer.put("unit_name", unit == null ? null : unit.getString("name"));
        answer.put("learning_time", state.getLongValue("learning_time"));
        return answer;
    }

    /** The member's personal pages (content.json "personal_config"), each address naming the member. */
    private Object personalConfig(Map<String, String> p) throws IOException {
        String memberId = required(p, "memberid");
        memberAccount(memberId);
        JSONObject answer = new JSONObject(new LinkedHashMap<>());
        for (Map.Entry<String, Object> entry : content.getJSONObject("personal_config").entrySet()) {
            answer.put(entry.getKey(), entry.getValue() + "?memberid=" + memberId);
        }
        return answer;
    }

    /** Keeps an uploaded picture as the member's head; the answer holds its url. */
    private synchronized Object uploadThumb(Map<String, String> p) throws IOException {
        String memberId = required(p, "memberid");
        String file = required(p, "thumb");
        memberAccount(memberId);
        JSONObject state = memberState(memberId);
        state.put("thumb", uploadUrl(file));
        saveMemberState(memberId, state);
        return object("thumb", state.getString("thumb"));
    }

    /** Changes the member's nickname; an empty one is refused. */
    private synchronized Object changeNickname(Map<String, String> p) throws IOException {
        String memberId = required(p, "memberid");
        String nickname = required(p, "nickname");
        memberAccount(memberId);
        JSONObject state = memberState(memberId);
        state.put("nickname", nickname);
        saveMemberState(memberId, state);
        return object("nickname", nickname);
    }

    /**
     * The member's daily sign-in from the dates kept in its state ("sign_dates"): whether today is
     * signed, the days in a row up to today (or yesterday), and the credits of a sign-in.
     */
    private Object signInfo(Map<String, String> p) {
        JSONArray dates = memberState(required(p, "memberid")).getJSONArray("sign_dates");
        List<String> signed = dates == null ? new ArrayList<>() : dates.toJavaList(String.class);
        LocalDate day = LocalDate.now();
        boolean today = signed.contains(day.toString());
        if (!today) {
            day = day.minusDays(1);
        }
        int days = 0;
        while (signed.contains(day.toString())) {
            days++;
            day = day.minusDays(1);
        }
        JSONObject answer = object("signed", today);
        answer.put("days", days);
        answer.put("credits", content.getJSONObject("sign").getIntValue("credits"));
        return answer;
    }

    /**
     * Signs the member in for today: today joins its sign-in dates and the sign-in's credits
     * (content.json "sign") its points, with a record in its points detail; a second sign-in on
     * the same day is refused. The answer is the sign-in as signInfo gives it.
     */
    private synchronized Object signIn(Map<String, String> p) throws IOException {
        String memberId = required(p, "memberid");
        JSONObject state = memberState(memberId);
        JSONArray dates = list(state, "sign_dates");
        String today = LocalDate.now().toString();
        if (dates.contains(today)) {
            throw new Refused("already signed in today");
        }
        JSONObject sign = content.getJSONObject("sign");
        dates.add(today);
        state.put("sign_dates", dates);
        state.put("credits", state.getIntValue("credits") + sign.getIntValue("credits"));
        addCreditRecord(state, sign.getString("name"), sign.getIntValue("credits"));
        saveMemberState(memberId, state);
        return signInfo(p);
    }

    /** The member's unread circle notices: kept in its state ("circle_notify"), else the content's. */
    private Object circleNotify(Map<String, String> p) {
        JSONObject notify = memberState(required(p, "memberid")).getJSONObject("circle_notify");
        return notify != null ? notify : content.getJSONObject("circle").getJSONObject("notify");
    }

    /** Items the latest published first, the undated ones last. */
    private static final Comparator<Object> LATEST_FIRST = Comparator.comparing(
            (Object o) -> Objects.toString(((JSONObject) o).getString("published"), ""), Comparator.reverseOrder());

    /**
     * The items of the module that contentid names (its lists, contents or items), else the site's
     * news (its module rows aside); latest published first, pagesize of them from the start-th.
     */
    private Object latestNews(Map<String, String> p) {
        JSONArray modules = items(i -> (i.containsKey("lists") || i.containsKey("contents") || i.containsKey("items"))
                && p.getOrDefault("contentid", "").equals(i.getString("contentid")));
        JSONObject module = modules.isEmpty() ? new JSONObject() : modules.getJSONObject(0);
        JSONArray own = module.containsKey("lists") ? module.getJSONArray("lists")
                : module.containsKey("contents") ? module.getJSONArray("contents") : module.getJSONArray("items");
        JSONArray all = own != null ? new JSONArray(new ArrayList<>(own))
                : items(i -> required(p, "siteid").equals(i.getString("siteid")) && !i.containsKey("appstyle"));
        all.sort(LATEST_FIRST);
        int start = Math.max(0, Integer.parseInt(p.getOrDefault("start", "0")));
        int size = Math.max(1, Integer.parseInt(p.getOrDefault("pagesize", "10")));
        int from = Math.min(all.size(), start);
        int to = Math.min(all.size(), from + size);
        JSONObject list = object("lists", new ArrayList<>(all.subList(from, to)));
        list.put("total", all.size());
        list.put("nextpage", to < all.size());
        return list;
    }

    /**
     * The hot ranking, as a module's contents: the site's news (its module rows aside), the most
     * liked first (an item's digg and the likes counted since), the latest first among equals; the
     * top ten.
     */
    private Object hotRank(Map<String, String> p) {
        JSONObject counts = counts();
        java.util.function.ToIntFunction<Object> likes = o -> ((JSONObject) o).getIntValue("digg")
                + counts.getIntValue("digg:" + ((JSONObject) o).getString("contentid"));
        JSONArray all = items(i -> i.getString("siteid") != null && !i.containsKey("appstyle"));
        all.sort(Comparator.comparingInt(likes).reversed().thenComparing(LATEST_FIRST));
        return object("contents", new ArrayList<>(all.subList(0, Math.min(10, all.size()))));
    }

    /**
     * A page of the important news pushed to the app (content.json "pushes": an item and when it
     * was pushed), the latest push first.
     */
    private Object pushedNews(Map<String, String> p) {
        JSONArray pushes = new JSONArray();
        pushes.addAll(content.getJSONArray("pushes"));
        pushes.sort((a, b) -> ((JSONObject) b).getString("pushed").compareTo(((JSONObject) a).getString("pushed")));
        JSONArray items = new JSONArray();
        for (Object o : pushes) {
            JSONObject item = contentItem(((JSONObject) o).getString("contentid"));
            if (item != null) {
                items.add(item);
            }
        }
        return page(items, p);
    }

    /**
     * A special topic (specials, by contentid): its fields and its tags, each with a page of its
     * items (SPECIAL_PAGE a page) and whether more follow: the page asked for of the tag named
     * (of every tag when none is), page 1 of the others.
     */
    private Object specialList(Map<String, String> p) {
        JSONObject special = find("specials", "contentid", required(p, "contentid"));
        if (special == null) {
            throw new Refused("no such special");
        }
        String tagId = p.get("tagid");
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        JSONObject answer = new JSONObject(new LinkedHashMap<>(special));
        answer.remove("tags");
        JSONArray list = new JSONArray();
        for (Object o : special.getJSONArray("tags")) {
            JSONObject tag = new JSONObject(new LinkedHashMap<>((JSONObject) o));
            boolean named = tagId == null || tagId.isEmpty() || tagId.equals(tag.getString("tagid"));
            JSONArray ids = tag.containsKey("items") ? (JSONArray) tag.remove("items") : new JSONArray();
            int from = Math.min(ids.size(), ((named ? page : 1) - 1) * SPECIAL_PAGE);
            int to = Math.min(ids.size(), from + SPECIAL_PAGE);
            JSONArray lists = new JSONArray();
            for (Object id : ids.subList(from, to)) {
                lists.add(contentItem((String) id));
            }
            tag.put("lists", lists);
            tag.put("nextpage", to < ids.size());
            list.add(tag);
        }
        answer.put("list", list);
        return answer;
    }

    private static final int SPECIAL_PAGE = 3;

    /** A page of a politics list (politics_lists, by listid). */
    private Object politicsList(Map<String, String> p) {
        JSONArray ids = content.getJSONObject("politics_lists").getJSONArray(required(p, "listid"));
        if (ids == null) {
            throw new Refused("no such list");
        }
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        int size = Math.max(1, Integer.parseInt(p.getOrDefault("pagesize", "20")));
        int from = Math.min(ids.size(), (page - 1) * size);
        int to = Math.min(ids.size(), from + size);
        JSONArray lists = new JSONArray();
        for (Object id : ids.subList(from, to)) {
            lists.add(contentItem((String) id));
        }
        JSONObject answer = object("lists", lists);
        answer.put("nextpage", to < ids.size());
        return answer;
    }

    /**
     * The upload form of the app's upload helper: signed parameters and a file; the answer's
     * "common" is the stored file as JSON text.
     */
    private Object uploadForm(Map<String, String> p) {
        String file = required(p, "file");
        Map<String, String> signed = new java.util.TreeMap<>(p);
        signed.remove("file");
        String sign = signed.remove("sign");
        String time = signed.remove("time");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append("time=").append(time);
        if (sign == null || !sign.equals(md5(text.toString()))) {
            throw new Refused("bad sign");
        }
        return object("common", storedFile(file, p.get("file_type")).toJSONString());
    }

    /** Starts a chunked upload: the answer's "unique" names it in the chunks. */
    private Object startChunkedUpload(Map<String, String> p) {
        required(p, "name");
        return object("unique", Long.toHexString(random.nextLong() & Long.MAX_VALUE));
    }

    /**
     * Writes a chunk at its offset into the file of the chunked upload; once the file has all of
     * filesize bytes, the answer is the stored file (complete).
     */
    private synchronized Object uploadChunk(Map<String, String> p) throws IOException {
        String unique = required(p, "unique");
        String suffix = p.getOrDefault("suffix", "");
        if (!unique.matches("[0-9a-f]+") || !suffix.matches("[A-Za-z0-9]*")) {
            throw new Refused("bad upload name");
        }
        long offset = Long.parseLong(required(p, "offset"));
        long fileSize = Long.parseLong(required(p, "filesize"));
        File chunk = new File(uploadDir(), required(p, "file"));
        String name = unique + (suffix.isEmpty() ? "" : "." + suffix);
        File target = new File(uploadDir(), name);
        try (java.io.RandomAccessFile out = new java.io.RandomAccessFile(target, "rw")) {
            out.seek(offset);
            out.write(Files.readAllBytes(chunk.toPath()));
        }
        chunk.delete();
        if (target.length() < fileSize) {
            JSONObject answer = object("complete", false);
            answer.put("uploaded", target.length());
            return answer;
        }
        JSONObject answer = storedFile(name, p.get("file_type"));
        answer.put("complete", true);
        return answer;
    }

    private JSONObject storedFile(String name, String type) {
        JSONObject file = object("id", name.substring(0, name.contains(".") ? name.indexOf('.') : name.length()));
        file.put("url", uploadUrl(name));
        file.put("file_type", type);
        if ("audio".equals(type) || "video".equals(type)) {
            file.put("vid", file.getString("id"));
        }
        return file;
    }

    private static String uploadUrl(String name) {
        return "https://m-api.newsapp.example/v2/uploads/" + name;
    }

    private File uploadDir() {
        File dir = new File(dataDir, "uploads");
        dir.mkdirs();
        return dir;
    }

    /** The account of a member who signed in with a phone (members.json), with its kept state. */
    private JSONObject memberAccount(String memberId) throws IOException {
        File file = new File(dataDir, "members.json");
        JSONObject members = file.exists() ? JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                : new JSONObject();
        String phone = null;
        for (Map.Entry<String, Object> entry : members.entrySet()) {
            if (memberId.equals(entry.getValue())) {
                phone = entry.getKey();
            }
        }
        if (phone == null) {
            throw new Refused("no such member: " + memberId);
        }
        JSONObject state = memberState(memberId);
        int credits = state.getIntValue("credits");
        JSONObject account = object("memberid", memberId);
        account.put("nickname", nickname(memberId, phone));
        account.put("mobile", phone);
        account.put("thumb", state.getString("thumb"));
        account.put("auth", state.getIntValue("auth"));
        account.put("credits", String.valueOf(credits));
        account.put("level", content.getJSONArray("levels").getJSONObject(level(state)));
        return account;
    }

    private static String md5(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads a multipart form: its fields into the parameters, each file into the upload folder
     * under a new name, which becomes the file field's parameter.
     */
    private void parseMultipart(byte[] body, String boundary, Map<String, String> into) throws IOException {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headStart = start + delimiter.length;
            if (headStart + 1 < body.length && body[headStart] == '-' && body[headStart + 1] == '-') {
                break;
            }
            headStart += 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, delimiter, headEnd);
            if (headEnd < 0 || next < 0) {
                throw new Refused("bad multipart body");
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] value = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = headerParam(head, "name");
            String fileName = headerParam(head, "filename");
            if (name != null && fileName != null) {
                String suffix = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1) : "";
                String stored = Long.toHexString(random.nextLong() & Long.MAX_VALUE)
                        + (suffix.matches("[A-Za-z0-9]+") ? "." + suffix : "");
                Files.write(new File(uploadDir(), stored).toPath(), value);
                into.put(name, stored);
            } else if (name != null) {
                into.put(name, new String(value, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String headerParam(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- Group C: grade and growth, tasks, study units and time, activity applications ----

    /**
     * The member's growth: the points earned (by actions and study time) and the growth of the
     * novice tasks done.
     */
    private int growth(JSONObject state) {
        int growth = state.getIntValue("credits");
        for (Object o : noviceTasks(state)) {
            JSONObject task = (JSONObject) o;
            if (task.getIntValue("completed_times") >= task.getIntValue("max_times")) {
                growth += task.getIntValue("growth");
            }
        }
        return growth;
    }

    /** The novice tasks, each done once its condition holds for the member. */
    private JSONArray noviceTasks(JSONObject state) {
        JSONArray tasks = new JSONArray();
        for (Object o : content.getJSONObject("grade_tasks").getJSONArray("novice")) {
            JSONObject task = ((JSONObject) o).clone();
            String condition = (String) task.remove("done_by");
            boolean done = condition.equals("login")
                    || condition.equals("unit") && state.getJSONObject("unit") != null
                    || condition.equals("learning") && state.getLongValue("learning_time") > 0;
            task.put("completed_times", done ? task.getIntValue("max_times") : 0);
            tasks.add(task);
        }
        return tasks;
    }

    /**
     * Gives a daily task its name, icon and growth (its credits); a task tied to a points action
     * counts today's times of that action.
     */
    private void describeDailyTask(JSONObject task, JSONObject state) {
        JSONObject info = content.getJSONObject("grade_tasks").getJSONObject("daily").getJSONObject(task.getString("cat_id"));
        if (info == null) {
            return;
        }
        task.put("name", info.getString("name"));
        task.put("icon", info.getString("icon"));
        task.put("growth", task.getString("credits"));
        String action = info.getString("action");
        if (action != null) {
            JSONObject times = state.getJSONObject("credit_times");
            boolean today = times != null && LocalDate.now().toString().equals(times.getString("date"));
            task.put("completed_times", today ? Math.min(times.getIntValue(action), task.getIntValue("max_times")) : 0);
        }
    }

    /**
     * The member's level by growth (content.json "levels", the growth each takes, lowest first),
     * the next level, and a level-up when the level is higher than the one last answered.
     */
    private synchronized Object memberLevel(Map<String, String> p) throws IOException {
        String memberId = required(p, "memberid");
        JSONObject state = memberState(memberId);
        int growth = growth(state);
        JSONArray levels = content.getJSONArray("levels");
        int index = level(state);
        JSONObject level = levels.getJSONObject(index);
        JSONObject myLevel = object("level_name", level.getString("name"));
        myLevel.put("level_icon", level.getString("icon_url"));
        myLevel.put("current_growth", growth);
        JSONObject answer = object("my_level", myLevel);
        answer.put("next_level", index + 1 < levels.size() ? levels.getJSONObject(index + 1) : null);
        JSONObject upgraded = object("status", index > state.getIntValue("level_seen"));
        upgraded.put("info", level);
        answer.put("is_upgraded", upgraded);
        if (index != state.getIntValue("level_seen")) {
            state.put("level_seen", index);
            saveMemberState(memberId, state);
        }
        return answer;
    }

    /** The member's level: the index in content.json "levels" of the last one its growth reaches. */
    private int level(JSONObject state) {
        int growth = growth(state);
        JSONArray levels = content.getJSONArray("levels");
        int index = 0;
        for (int i = 0; i < levels.size(); i++) {
            if (growth >= levels.getJSONObject(i).getIntValue("growth")) {
                index = i;
            }
        }
        return index;
    }

    /** The study units (content.json "units"), the member's own one checked. */
    private Object memberUnits(Map<String, String> p) {
        JSONObject unit = memberState(required(p, "memberid")).getJSONObject("unit");
        JSONArray units = new JSONArray();
        for (Object o : content.getJSONArray("units")) {
            JSONObject entry = ((JSONObject) o).clone();
            entry.put("check", unit != null && entry.getString("id").equals(unit.getString("id")));
            units.add(entry);
        }
        return object("list", units);
    }

    /** Makes a unit the member's study unit; the answer is the unit's name. */
    private synchronized Object joinUnit(Map<String, String> p) throws IOException {
        String memberId = required(p, "memberid");
        JSONObject unit = find("units", "id", required(p, "unitid"));
        JSONObject state = memberState(memberId);
        state.put("unit", unit);
        saveMemberState(memberId, state);
        return unit.getString("name");
    }

    /**
     * Earns the points of an action: study time ("SYS_LEARNING", its milliseconds in "time") adds
     * to the member's learning_time and gives the credits of its whole minutes (content.json
     * "learning"), up to a daily limit, kept in its points detail; other actions go by their
     * credit rule.
     */
    private synchronized Object earnIntegral(Map<String, String> p) throws IOException {
        if (!"SYS_LEARNING".equals(required(p, "type"))) {
            return earnCredits(p);
        }
        String memberId = required(p, "memberid");
        long time = Long.parseLong(required(p, "time"));
        if (time < 0) {
            throw new Refused("invalid time");
        }
        JSONObject rule = content.getJSONObject("learning");
        JSONObject state = memberState(memberId);
        String today = LocalDate.now().toString();
        JSONObject daily = state.getJSONObject("learning_credits");
        if (daily == null || !today.equals(daily.getString("date"))) {
            daily = object("date", today);
        }
        int earned = (int) Math.min(time / 60000 * rule.getIntValue("credits_per_minute"),
                Math.max(0, rule.getIntValue("max_daily_credits") - daily.getIntValue("credits")));
        daily.put("credits", daily.getIntValue("credits") + earned);
        state.put("learning_credits", daily);
        state.put("learning_time", state.getLongValue("learning_time") + time);
        state.put("credits", state.getIntValue("credits") + earned);
        if (earned > 0) {
            addCreditRecord(state, rule.getString("name"), earned);
        }
        saveMemberState(memberId, state);
        JSONObject answer = object("type", "SYS_LEARNING");
        answer.put("learning_time", state.getLongValue("learning_time"));
        answer.put("credits", earned);
        answer.put("total", state.getIntValue("credits"));
        return answer;
    }

    /**
     * The member's media task of a type (its credit rule): the times it was done today and the
     * most times it counts (max).
     */
    private Object mediaTask(Map<String, String> p) {
        String type = required(p, "type");
        JSONObject rule = find("credit_rules", "type", type);
        JSONObject times = memberState(required(p, "memberid")).getJSONObject("credit_times");
        boolean today = times != null && LocalDate.now().toString().equals(times.getString("date"));
        JSONObject answer = object("completed_times", today ? times.getIntValue(type) : 0);
        answer.put("max", rule.getIntValue("max_times"));
        answer.put("credits", rule.getIntValue("credits"));
        return answer;
    }

    /**
     * Adds the milliseconds of a media task ("time") to the member's listening_time and earns the
     * task's credits by its credit rule.
     */
    private synchronized Object earnMediaIntegral(Map<String, String> p) throws IOException {
        long time = Long.parseLong(required(p, "time"));
        if (time <= 0) {
            throw new Refused("invalid time");
        }
        String memberId = required(p, "memberid");
        JSONObject state = memberState(memberId);
        state.put("listening_time", state.getLongValue("listening_time") + time);
        saveMemberState(memberId, state);
        return earnCredits(p);
    }

    /**
     * One page (10) of the member's activity applications (content.json "activity_applies") in a
     * review state: 0 pending, 1 passed, -1 refused.
     */
    private Object activityApplies(Map<String, String> p) {
        String memberId = required(p, "memberid");
        int status = Integer.parseInt(required(p, "status"));
        JSONObject state = memberState(memberId);
        JSONArray found = new JSONArray();
        for (Object o : content.getJSONArray("activity_applies")) {
            if (((JSONObject) o).getIntValue("isaudit") == status) {
                found.add(activityApply((JSONObject) o, memberId, state));
            }
        }
        return object("data", page(found, p).get("lists"));
    }

    private Object activityApplyStatus(Map<String, String> p) {
        String memberId = required(p, "memberid");
        return activityApply(find("activity_applies", "id", required(p, "id")), memberId, memberState(memberId));
    }

    /**
     * Verifies a passed application's exchange: the exchange code must be the member's and the
     * code the activity's, the exchange neither expired nor verified before.
     */
    private synchronized Object verifyActivityApply(Map<String, String> p) throws IOException {
        String memberId = required(p, "memberid");
        JSONObject state = memberState(memberId);
        JSONObject apply = activityApply(find("activity_applies", "id", required(p, "id")), memberId, state);
        JSONObject exchange = apply.getJSONObject("exchange_info");
        if (apply.getIntValue("isaudit") != 1 || exchange == null) {
            throw new Refused("no exchange for this application");
        }
        if (apply.getBooleanValue("is_code_expire")) {
            throw new Refused("the exchange code has expired");
        }
        if (apply.getIntValue("code_status") == 1) {
            throw new Refused("already verified");
        }
        if (!exchange.getString("exchange_code").equals(p.get("exchange_code"))) {
            throw new Refused("wrong exchange code");
        }
        JSONObject activity = find("activity_applies", "id", apply.getString("id"));
        if (!activity.getString("verify_code").equals(required(p, "code"))) {
            throw new Refused("wrong verification code");
        }
        JSONArray verified = state.getJSONArray("activity_verified");
        if (verified == null) {
            verified = new JSONArray();
        }
        verified.add(apply.getString("id"));
        state.put("activity_verified", verified);
        saveMemberState(memberId, state);
        apply.put("code_status", 1);
        return apply;
    }

    /**
     * An application as the member sees it: the activity's page, and for a passed one with an
     * exchange the member's exchange code, whether it is verified and whether it has expired.
     */
    private static JSONObject activityApply(JSONObject activity, String memberId, JSONObject state) {
        JSONObject apply = object("id", activity.getString("id"));
        apply.put("title", activity.getString("title"));
        apply.put("forms_id", activity.getString("forms_id"));
        apply.put("url", "https://m-api.newsapp.example/v2/page/" + activity.getString("contentid"));
        apply.put("isaudit", activity.getIntValue("isaudit"));
        apply.put("isexchange", activity.getIntValue("isexchange"));
        apply.put("reason", activity.getString("reason"));
        if (activity.getIntValue("isaudit") == 1 && activity.getIntValue("isexchange") == 1) {
            JSONArray verified = state.getJSONArray("activity_verified");
            apply.put("exchange_info", object("exchange_code", activity.getString("exchange_code") + memberId));
            apply.put("code_status", verified != null && verified.contains(activity.getString("id")) ? 1 : 0);
            apply.put("is_code_expire", LocalDate.now().isAfter(LocalDate.parse(activity.getString("expire"))));
        }
        return apply;
    }

    // ---- Invitations and tip-offs ----

    /**
     * The member's invite code (made on the first ask and kept) and the invite page's link, the
     * one the app shares.
     */
    private synchronized Object inviteInfo(Map<String, String> p) throws IOException {
        String memberId = required(p, "memberid");
        JSONObject state = memberState(memberId);
        String code = state.getString("invite_code");
        if (code == null) {
            JSONObject codes = inviteCodes();
            do {
                code = Long.toString(random.nextLong() & Long.MAX_VALUE, 36).toUpperCase();
                code = code.substring(0, Math.min(6, code.length()));
            } while (codes.containsKey(code));
            codes.put(code, memberId);
            Files.write(new File(dataDir, "invite-codes.json").toPath(), codes.toJSONString().getBytes(StandardCharsets.UTF_8));
            state.put("invite_code", code);
            saveMemberState(memberId, state);
        }
        JSONObject answer = object("code", code);
        answer.put("url", content.getJSONObject("start").getJSONObject("config").getString("wap_url")
                + "/credit/invite?memberId=" + memberId);
        return answer;
    }

    /**
     * One page of the friends who registered with the code through the channel, the latest first;
     * pagesize defaults to 15. An empty first page has no list; a later page past the end holds
     * one entry whose msg says there is no more.
     */
    private Object inviteList(Map<String, String> p) {
        String memberId = inviteCodes().getString(required(p, "code"));
        if (memberId == null) {
            throw new Refused("no such invite code");
        }
        String channel = inviteChannel(p);
        JSONArray found = new JSONArray();
        for (Object o : list(memberState(memberId), "invites")) {
            if (channel.equals(((JSONObject) o).getString("channel"))) {
                found.add(o);
            }
        }
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        int size = Math.max(1, Integer.parseInt(p.getOrDefault("pagesize", "15")));
        int from = Math.min(found.size(), (page - 1) * size);
        List<Object> friends = found.subList(from, Math.min(found.size(), from + size));
        JSONObject answer = new JSONObject(new LinkedHashMap<>());
        if (!friends.isEmpty()) {
            answer.put("list", new ArrayList<>(friends));
        } else if (page > 1) {
            answer.put("list", Arrays.asList(object("msg", "没有更多了")));
        }
        return answer;
    }

    /**
     * Registers a new member by phone with an invite code, as the invite page does: the friend
     * becomes a member and is kept with the inviter under the channel the invitation went through.
     */
    private synchronized Object registerInvited(Map<String, String> p) throws IOException {
        String memberId = inviteCodes().getString(required(p, "code"));
        if (memberId == null) {
            throw new Refused("no such invite code");
        }
        String channel = inviteChannel(p);
        String phone = required(p, "phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Refused("invalid phone number");
        }
        File file = new File(dataDir, "members.json");
        JSONObject members = file.exists() ? JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                : new JSONObject();
        if (members.containsKey(phone)) {
            throw new Refused("already a member");
        }
        members.put(phone, String.valueOf(10001 + members.size()));
        Files.write(file.toPath(), members.toJSONString().getBytes(StandardCharsets.UTF_8));
        JSONObject friend = object("memberid", members.getString(phone));
        friend.put("nickname", phone.substring(0, 3) + "****" + phone.substring(7));
        friend.put("channel", channel);
        friend.put("created", System.currentTimeMillis() / 1000);
        JSONObject state = memberState(memberId);
        JSONArray invites = list(state, "invites");
        invites.add(0, friend);
        state.put("invites", invites);
        saveMemberState(memberId, state);
        return friend;
    }

    private static String inviteChannel(Map<String, String> p) {
        String channel = required(p, "channel");
        if (!channel.equals("wechat") && !channel.equals("weibo")) {
            throw new Refused("unknown channel " + channel);
        }
        return channel;
    }

    /** The invite codes made so far, each naming its member. */
    private JSONObject inviteCodes() {
        File file = new File(dataDir, "invite-codes.json");
        try {
            return file.exists() ? JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    : new JSONObject();
        } catch (IOException e) {
            throw new Refused("invite codes unreadable");
        }
    }

    /**
     * Keeps the member's tip-off, the latest first: its title, its text and its files, each one
     * uploaded to this server before.
     */
    private synchronized Object submitBroke(Map<String, String> p) throws IOException {
        String memberId = required(p, "memberid");
        JSONArray files;
        try {
            files = p.getOrDefault("files", "").isEmpty() ? new JSONArray() : JSON.parseArray(p.get("files"));
        } catch (RuntimeException e) {
            throw new Refused("bad files");
        }
        for (Object o : files) {
            String url = o instanceof JSONObject ? ((JSONObject) o).getString("url") : null;
            String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
            if (url == null || !url.equals(uploadUrl(name)) || !name.matches("[A-Za-z0-9_-]+(\\.[A-Za-z0-9]+)?")
                    || !new File(uploadDir(), name).isFile()) {
                throw new Refused("not an uploaded file: " + url);
            }
        }
        JSONObject state = memberState(memberId);
        JSONArray brokes = list(state, "brokes");
        JSONObject broke = object("id", "b" + memberId + "-" + (brokes.size() + 1));
        broke.put("title", required(p, "title"));
        broke.put("content", required(p, "content"));
        broke.put("files", files);
        broke.put("created", System.currentTimeMillis() / 1000);
        brokes.add(0, broke);
        state.put("brokes", brokes);
        saveMemberState(memberId, state);
        return broke;
    }

    /**
     * Keeps the feedback of a member (0 for a guest), the latest first: its text and the item it
     * is about, if any.
     */
    private synchronized Object submitFeedback(Map<String, String> p) throws IOException {
        String memberId = required(p, "memberid");
        JSONObject state = memberState(memberId);
        JSONArray feedbacks = list(state, "feedbacks");
        JSONObject feedback = object("content", required(p, "content"));
        feedback.put("contentid", p.get("contentid"));
        feedback.put("created", System.currentTimeMillis() / 1000);
        feedbacks.add(0, feedback);
        state.put("feedbacks", feedbacks);
        saveMemberState(memberId, state);
        return feedback;
    }

    // ---- Points mall: goods, exchanges for points, the points rules and the points detail ----

    /**
     * The goods of the mall (content.json "mall"), each with the count left after the members'
     * exchanges, and the mall's exchange statement.
     */
    private Object mallGoods(Map<String, String> p) {
        JSONArray goods = new JSONArray();
        for (Object o : content.getJSONObject("mall").getJSONArray("goods")) {
            goods.add(goodsEntry((JSONObject) o));
        }
        JSONObject answer = object("lists", goods);
        answer.put("statement", content.getJSONObject("mall").getString("statement"));
        return answer;
    }

    /** A good with the count left, and its detail page as HTML. */
    private Object goodsDetail(Map<String, String> p) {
        JSONObject goods = mallGood(required(p, "goods_id"));
        JSONObject answer = object("goods_detail", goodsEntry(goods));
        answer.put("html", "<html><head><meta charset=\"utf-8\"></head><body><img src=\"" + goods.getString("thumb_url")
                + "\" style=\"width:100%\"/><h3>" + goods.getString("name") + "</h3><p>" + goods.getString("content")
                + "</p></body></html>");
        return answer;
    }

    /** Whether the member may exchange the good now; a reason to refuse is the answer's message. */
    private Object canExchange(Map<String, String> p) throws IOException {
        String memberId = required(p, "memberid");
        memberAccount(memberId);
        JSONObject goods = mallGood(required(p, "goods_id"));
        JSONObject state = memberState(memberId);
        checkExchange(memberId, goods, state);
        JSONObject answer = object("goods_id", goods.getString("goods_id"));
        answer.put("integral", goods.getIntValue("integral"));
        answer.put("credits", state.getIntValue("credits"));
        return answer;
    }

    /**
     * Exchanges a good for its points: checked as canExchange, with the name and phone of the
     * member and, for a thing sent (type "1"), the address. The points are taken from the
     * member's credits and the exchange is kept with the member.
     */
    private synchronized Object exchangeGoods(Map<String, String> p) throws IOException {
        String memberId = required(p, "memberid");
        JSONObject account = memberAccount(memberId);
        JSONObject goods = mallGood(required(p, "goods_id"));
        String name = required(p, "name");
        String phone = required(p, "phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Refused("invalid phone number");
        }
        String address = "1".equals(goods.getString("type")) ? required(p, "address") : p.getOrDefault("address", "");
        JSONObject state = memberState(memberId);
        checkExchange(memberId, goods, state);
        int integral = goods.getIntValue("integral");
        JSONObject exchange = object("goods_id", goods.getString("goods_id"));
        exchange.put("goods_name", goods.getString("name"));
        exchange.put("integral", integral);
        exchange.put("member_id", memberId);
        exchange.put("member_name", account.getString("nickname"));
        exchange.put("name", name);
        exchange.put("phone", phone);
        exchange.put("address", address);
        exchange.put("created", System.currentTimeMillis() / 1000);
        JSONArray exchanges = list(state, "exchanges");
        exchanges.add(0, exchange);
        state.put("exchanges", exchanges);
        state.put("credits", state.getIntValue("credits") - integral);
        addCreditRecord(state, goods.getString("name"), -integral);
        saveMemberState(memberId, state);
        JSONObject answer = exchange.clone();
        answer.put("credits", state.getIntValue("credits"));
        return answer;
    }

    /**
     * Refuses an exchange of a good that is gone, that costs more points than the member has, or
     * that the member may have only once and has had.
     */
    private void checkExchange(String memberId, JSONObject goods, JSONObject state) {
        String goodsId = goods.getString("goods_id");
        if (goods.getIntValue("inventory") - exchangedCount(goodsId) <= 0) {
            throw new Refused("sold out");
        }
        if (state.getIntValue("credits") < goods.getIntValue("integral")) {
            throw new Refused("not enough points");
        }
        if (goods.getIntValue("islimit") == 1) {
            for (Object o : list(state, "exchanges")) {
                if (goodsId.equals(((JSONObject) o).getString("goods_id"))) {
                    throw new Refused("only one exchange of this good per member");
                }
            }
        }
    }

    /** The latest exchanges of all members, newest first: pagesize of them, 10 by default. */
    private Object exchangeRecords(Map<String, String> p) {
        JSONArray all = allExchanges();
        all.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("created"), ((JSONObject) a).getLongValue("created")));
        int size = Math.max(1, Integer.parseInt(p.getOrDefault("pagesize", "10")));
        JSONArray records = new JSONArray();
        for (Object o : all.subList(0, Math.min(size, all.size()))) {
            JSONObject record = object("member_name", ((JSONObject) o).getString("member_name"));
            record.put("goods_name", ((JSONObject) o).getString("goods_name"));
            records.add(record);
        }
        return records;
    }

    /**
     * The points rules (content.json "credit_rules"), each with the times the member (when one is
     * named) has done its action today out of the times that earn points: "3/10".
     */
    private Object creditRules(Map<String, String> p) {
        String memberId = p.get("memberid");
        JSONObject times = memberId == null || memberId.isEmpty() ? null : memberState(memberId).getJSONObject("credit_times");
        boolean today = times != null && LocalDate.now().toString().equals(times.getString("date"));
        JSONArray rules = new JSONArray();
        for (Object o : content.getJSONArray("credit_rules")) {
            JSONObject rule = (JSONObject) o;
            JSONObject entry = object("name", rule.getString("name"));
            entry.put("count", (today ? times.getIntValue(rule.getString("type")) : 0) + "/" + rule.getIntValue("max_times"));
            rules.add(entry);
        }
        return rules;
    }

    /** One page of the member's points detail, the latest first: what, when and the points. */
    private Object creditRecords(Map<String, String> p) {
        JSONArray records = new JSONArray();
        java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        for (Object o : list(memberState(required(p, "memberid")), "credit_records")) {
            JSONObject record = (JSONObject) o;
            int credits = record.getIntValue("credits");
            JSONObject entry = object("task_name", record.getString("name"));
            entry.put("time_format", java.time.Instant.ofEpochSecond(record.getLongValue("created"))
                    .atZone(java.time.ZoneId.systemDefault()).format(format));
            entry.put("operation", (credits > 0 ? "+" : "") + credits);
            records.add(entry);
        }
        return page(records, p);
    }

    /** Keeps a change of the member's points in its points detail, the latest first. */
    private static void addCreditRecord(JSONObject state, String name, int credits) {
        JSONObject record = object("name", name);
        record.put("credits", credits);
        record.put("created", System.currentTimeMillis() / 1000);
        JSONArray records = list(state, "credit_records");
        records.add(0, record);
        state.put("credit_records", records);
    }

    private JSONObject mallGood(String goodsId) {
        for (Object o : content.getJSONObject("mall").getJSONArray("goods")) {
            if (goodsId.equals(((JSONObject) o).getString("goods_id"))) {
                return (JSONObject) o;
            }
        }
        throw new Refused("no such goods: " + goodsId);
    }

    /** A good as the app sees it: its content left out, its inventory the count left. */
    private JSONObject goodsEntry(JSONObject goods) {
        JSONObject entry = goods.clone();
        entry.remove("content");
        entry.put("inventory", Math.max(0, goods.getIntValue("inventory") - exchangedCount(goods.getString("goods_id"))));
        return entry;
    }

    private int exchangedCount(String goodsId) {
        int count = 0;
        for (Object o : allExchanges()) {
            if (goodsId.equals(((JSONObject) o).getString("goods_id"))) {
                count++;
            }
        }
        return count;
    }

    /** The exchanges kept with every member. */
    private synchronized JSONArray allExchanges() {
        JSONArray all = new JSONArray();
        File[] files = dataDir.listFiles((dir, name) -> name.startsWith("member-") && name.endsWith(".json"));
        for (File file : files == null ? new File[0] : files) {
            try {
                all.addAll(list(JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)),
                        "exchanges"));
            } catch (IOException e) {
                throw new Refused("member state unreadable");
            }
        }
        return all;
    }

    // ---- live shopping ----

    private JSONObject liveItem(String contentId) {
        return find("lives", "contentid", contentId);
    }

    private File liveFile(String contentId) {
        return new File(dataDir, "live-" + contentId.replaceAll("[^0-9A-Za-z_-]", "_") + ".json");
    }

    /** What the server keeps for a live: its likes, shares and posted comments. */
    synchronized JSONObject liveState(String contentId) {
        File file = liveFile(contentId);
        try {
            return file.exists() ? JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    : new JSONObject();
        } catch (IOException e) {
            throw new Refused("live state unreadable");
        }
    }

    private synchronized void saveLiveState(String contentId, JSONObject state) throws IOException {
        Files.write(liveFile(contentId).toPath(), state.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** The live's detail with the likes and shares counted so far. */
    private Object liveDetail(Map<String, String> p) {
        String contentId = required(p, "contentid");
        JSONObject detail = liveItem(contentId).clone();
        JSONObject state = liveState(contentId);
        detail.put("like_count", detail.getIntValue("like_count") + list(state, "likes").size());
        detail.put("share_count", detail.getIntValue("share_count") + state.getIntValue("shares"));
        detail.put("chat_count", liveComments(contentId).size());
        detail.remove("comments");
        detail.remove("goods");
        return detail;
    }

    /** A member likes a live once. */
    private synchronized Object likeLive(Map<String, String> p) throws IOException {
        String contentId = liveItem(required(p, "contentid")).getString("contentid");
        String memberId = p.getOrDefault("memberid", "");
        JSONObject state = liveState(contentId);
        JSONArray likes = list(state, "likes");
        if (!memberId.isEmpty() && likes.contains(memberId)) {
            throw new Refused("already liked");
        }
        likes.add(memberId);
        state.put("likes", likes);
        saveLiveState(contentId, state);
        return object("like_count", likes.size());
    }

    private synchronized Object shareLive(Map<String, String> p) throws IOException {
        String contentId = liveItem(required(p, "contentid")).getString("contentid");
        JSONObject state = liveState(contentId);
        state.put("shares", state.getIntValue("shares") + 1);
        saveLiveState(contentId, state);
        return object("share_count", state.getIntValue("shares"));
    }

    /** The live's shown comments: the given ones and those posted without a sensitive word. */
    private JSONArray liveComments(String contentId) {
        JSONArray all = new JSONArray();
        all.addAll(liveItem(contentId).getJSONArray("comments"));
        for (Object o : list(liveState(contentId), "comments")) {
            if (((JSONObject) o).getIntValue("hasSensitive") == 0) {
                all.add(o);
            }
        }
        return all;
    }

    /**
     * Ten comments after the cursor "published": oldest first for order 0, newest first for
     * order 1; the first page (published 0) also gives the pinned ones apart.
     */
    private Object liveComments(Map<String, String> p) {
        String contentId = required(p, "contentid");
        boolean newestFirst = "1".equals(p.get("order"));
        long cursor = Long.parseLong(p.getOrDefault("published", "0"));
        List<JSONObject> shown = new ArrayList<>();
        JSONArray top = new JSONArray();
        JSONArray all = liveComments(contentId);
        for (Object o : all) {
            JSONObject c = (JSONObject) o;
            if (c.getIntValue("is_top") == 1) {
                top.add(c);
            } else if (cursor == 0 || (newestFirst ? c.getLongValue("published") < cursor : c.getLongValue("published") > cursor)) {
                shown.add(c);
            }
        }
        if (newestFirst) {
            java.util.Collections.reverse(shown);
        }
        shown.sort((a, b) -> Long.compare(a.getLongValue("published"), b.getLongValue("published")) * (newestFirst ? -1 : 1));
        JSONObject answer = object("lists", new ArrayList<>(shown.subList(0, Math.min(10, shown.size()))));
        answer.put("top", cursor == 0 ? top : new JSONArray());
        answer.put("total", all.size());
        return answer;
    }

    /**
     * Keeps a member's comment (or reply to rid); one holding a sensitive word is kept unshown
     * and answered hasSensitive 1, the others are pushed to the live's websocket clients.
     */
    private synchronized Object addLiveComment(Map<String, String> p) throws IOException {
        String memberId = required(p, "memberid");
        String contentId = liveItem(required(p, "contentid")).getString("contentid");
        String text = required(p, "content");
        int sensitive = 0;
        for (Object word : content.getJSONArray("sensitive_words")) {
            sensitive |= text.contains((String) word) ? 1 : 0;
        }
        JSONObject comment = object("id", contentId + "-" + System.nanoTime());
        comment.put("name", memberName(memberId));
        comment.put("content", text);
        comment.put("published", System.currentTimeMillis() / 1000);
        comment.put("published_format", "just now");
        comment.put("hasSensitive", sensitive);
        String rid = p.get("rid");
        if (rid != null && !rid.isEmpty()) {
            for (Object o : liveComments(contentId)) {
                if (rid.equals(((JSONObject) o).getString("id"))) {
                    comment.put("replied", object("name", ((JSONObject) o).getString("name")));
                }
            }
        }
        JSONObject state = liveState(contentId);
        JSONArray comments = list(state, "comments");
        comments.add(comment);
        state.put("comments", comments);
        saveLiveState(contentId, state);
        if (sensitive == 0) {
            JSONObject frame = object("notice", "comment_refresh");
            frame.put("data", object("comment", comment));
            live.push(contentId, frame.toJSONString());
        }
        return object("hasSensitive", sensitive);
    }

    /** The member's nickname, by the phone signed in with. */
    private String memberName(String memberId) throws IOException {
        File file = new File(dataDir, "members.json");
        JSONObject members = file.exists() ? JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                : new JSONObject();
        for (Map.Entry<String, Object> member : members.entrySet()) {
            if (memberId.equals(member.getValue())) {
                return nickname(memberId, member.getKey());
            }
        }
        throw new Refused("no such member: " + memberId);
    }

    /** Pushes a notice (live_stream_refresh, or a message from a user) to the live's clients. */
    private Object sendLiveNotice(Map<String, String> p) {
        String contentId = liveItem(required(p, "contentid")).getString("contentid");
        JSONObject data = object("user", object("name", p.get("name")));
        data.put("message", p.get("message"));
        JSONObject frame = object("notice", required(p, "notice"));
        frame.put("data", data);
        live.push(contentId, frame.toJSONString());
        return object("clients", live.clients(contentId));
    }

    /** A signed-in member's token for a live page. */
    private Object gdyToken(Map<String, String> p) {
        return object("data", object("token", object("token", "live-" + required(p, "memberid"))));
    }

    // ---- AI assistant ----

    /**
     * The AI assistant's answer, streamed as server-sent events ("data: {json}" parts): with
     * deepthink=1 first its reasoning, then its text in parts, then the news items and the activities
     * that share a word with the question (an activity also when it belongs to a found item). A
     * question that is one of the index's guides with a response gets that response: its text, and
     * its url as a link action.
     */
    private void aiChat(HttpExchange exchange, Map<String, String> p) throws IOException {
        String question = p.getOrDefault("question", "").trim();
        List<String> words = words(question);
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            if ("1".equals(p.get("deepthink"))) {
                streamText(out, "reason", "先找出问题里的词：" + String.join("、", words) + "，再到新闻和活动里查找。");
            }
            JSONObject guide = aiGuide(question);
            if (guide != null) {
                streamText(out, "content", guide.getString("content"));
                if (guide.getString("url") != null) {
                    JSONObject action = event("action");
                    action.put("action", 0);
                    action.put("data", guide.getString("url"));
                    send(out, action);
                }
                return;
            }
            JSONArray news = items(i -> !i.containsKey("appstyle") && words.stream().anyMatch(w -> String.valueOf(i.getString("title")).contains(w)
                    || String.valueOf(i.getString("summary")).contains(w)));
            List<Object> found = news.subList(0, Math.min(5, news.size()));
            List<String> foundIds = new ArrayList<>();
            found.forEach(i -> foundIds.add(((JSONObject) i).getString("contentid")));
            JSONArray huodong = new JSONArray();
            for (Object o : content.getJSONArray("activity_applies")) {
                JSONObject activity = (JSONObject) o;
                if (foundIds.contains(activity.getString("contentid"))
                        || words.stream().anyMatch(w -> activity.getString("title").contains(w))) {
                    JSONObject card = object("id", activity.getString("id"));
                    card.put("title", activity.getString("title"));
                    card.put("url", "https://m-api.newsapp.example/v2/page/" + activity.getString("contentid"));
                    huodong.add(card);
                }
            }
            streamText(out, "content", found.isEmpty() && huodong.isEmpty()
                    ? "暂时没有找到与“" + question + "”相关的内容，换个说法试试吧。"
                    : "关于“" + question + "”，为您找到" + found.size() + "条相关新闻"
                    + (huodong.isEmpty() ? "" : "和" + huodong.size() + "个相关活动") + "。");
            if (!found.isEmpty()) {
                JSONObject items = event("items");
                items.put("list", found);
                send(out, items);
            }
            if (!huodong.isEmpty()) {
                JSONObject activities = event("huodong");
                activities.put("list", huodong);
                send(out, activities);
            }
        }
    }

    /** The words of a text: runs of Han characters as their two-character pieces, other runs whole. */
    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        java.util.regex.Matcher run = java.util.regex.Pattern.compile("\\p{IsHan}+|[\\p{L}\\p{N}&&[^\\p{IsHan}]]+").matcher(text);
        while (run.find()) {
            String word = run.group();
            if (Character.UnicodeScript.of(word.codePointAt(0)) != Character.UnicodeScript.HAN) {
                words.add(word);
                continue;
            }
            for (int i = 0; i + 2 <= word.length(); i++) {
                words.add(word.substring(i, i + 2));
            }
        }
        return words;
    }

    /** The response of the index guide whose clue is the question, or null. */
    private JSONObject aiGuide(String question) {
        JSONObject lists = content.getJSONObject("ai_index").getJSONObject("preset").getJSONObject("list");
        for (String key : lists.keySet()) {
            for (Object o : lists.getJSONArray(key)) {
                JSONObject guide = (JSONObject) o;
                if (question.equals(guide.getString("clue")) && guide.getJSONObject("response") != null) {
                    return guide.getJSONObject("response");
                }
            }
        }
        return null;
    }

    private static JSONObject event(String type) {
        return object("type", type);
    }

    /** The text as answer parts of six characters, under the key (content or reason). */
    private static void streamText(OutputStream out, String key, String text) throws IOException {
        for (int i = 0; i < text.length(); i += 6) {
            JSONObject part = event("answer");
            part.put("answerType", "text");
            part.put(key, text.substring(i, Math.min(text.length(), i + 6)));
            send(out, part);
        }
    }

    private static void send(OutputStream out, JSONObject part) throws IOException {
        out.write(("data: " + part.toJSONString() + "\n\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    // ---- content ----

    /** The weather; the stand-in knows one, whatever city code or place is asked for. */
    private Object weather(Map<String, String> p) {
        return object("weather", content.get("weather"));
    }

    private static JSONObject object(String key, Object value) {
        JSONObject object = new JSONObject(new LinkedHashMap<>());
        object.put(key, value);
        return object;
    }

    private static String required(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            throw new Refused("missing " + key);
        }
        return value;
    }

    private JSONArray items(Predicate<JSONObject> filter) {
        JSONArray found = new JSONArray();
        for (Object o : content.getJSONArray("news")) {
            if (filter.test((JSONObject) o)) {
                found.add(o);
            }
        }
        return found;
    }

    /**
     * The detail of a news item, or of a question (shipped, or asked by a member: "q" memberid "-" n)
     * or information item that the asking lists hand out, its summary as its text when it has none.
     */
    private Object detail(Map<String, String> p) {
        String id = required(p, "contentid");
        JSONArray all = new JSONArray();
        all.addAll(content.getJSONArray("news"));
        all.addAll(consult().getJSONArray("questions"));
        all.addAll(consult().getJSONArray("infos"));
        if (id.matches("q.+-[0-9]+")) {
            all.addAll(list(memberState(id.substring(1, id.lastIndexOf('-'))), "questions"));
        }
        for (Object o : all) {
            JSONObject item = (JSONObject) o;
            if (id.equals(item.getString("contentid"))) {
                JSONObject detail = new JSONObject(new LinkedHashMap<>(item));
                detail.putIfAbsent("content", item.getString("summary"));
                return detail;
            }
        }
        throw new Refused("no such content: " + id);
    }

    private JSONObject find(String collection, String key, String value) {
        for (Object o : content.getJSONArray(collection)) {
            if (value != null && value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        throw new Refused("no such content: " + value);
    }

    private static boolean matches(JSONObject item, String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            throw new Refused("missing keyword");
        }
        return String.valueOf(item.getString("title")).contains(keyword)
                || String.valueOf(item.getString("summary")).contains(keyword);
    }

    /** One page of a list: page counts from 1, pagesize defaults to 10. */
    private static JSONObject page(JSONArray all, Map<String, String> p) {
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        int size = Math.max(1, Integer.parseInt(p.getOrDefault("pagesize", "10")));
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        JSONObject list = object("lists", new ArrayList<>(all.subList(from, to)));
        list.put("total", all.size());
        list.put("position", page);
        list.put("nextpage", to < all.size());
        return list;
    }

    // ---- member state, kept on disk ----

    private File memberFile(String memberId) {
        return new File(dataDir, "member-" + memberId.replaceAll("[^0-9A-Za-z_-]", "_") + ".json");
    }

    synchronized JSONObject memberState(String memberId) {
        File file = memberFile(memberId);
        try {
            return file.exists() ? JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    : new JSONObject();
        } catch (IOException e) {
            throw new Refused("member state unreadable");
        }
    }

    synchronized void saveMemberState(String memberId, JSONObject state) throws IOException {
        Files.write(memberFile(memberId).toPath(), state.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/v2/img/") || path.startsWith("/v2/video/") || path.startsWith("/v2/page/")
                || path.startsWith("/v2/uploads/")) {
            serveFile(exchange, path);
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data") && contentType.contains("boundary=")) {
            // Group A: uploads come as multipart forms.
            try {
                parseMultipart(readAll(exchange.getRequestBody()),
                        contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""), params);
            } catch (Refused e) {
                params.clear();
            }
        } else {
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        if (path.equals("/v2/ai/chat")) {
            aiChat(exchange, params);
            return;
        }
        Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath());
        JSONObject answer = new JSONObject(new LinkedHashMap<>());
        int status = 200;
        if (endpoint == null) {
            status = 404;
            answer.put("state", false);
            answer.put("message", "no such endpoint");
        } else {
            try {
                Object data = endpoint.answer(params);
                answer.put("state", true);
                answer.put("message", "ok");
                answer.put("data", data);
            } catch (Refused | NumberFormatException e) {
                answer.put("state", false);
                answer.put("message", e.getMessage());
            }
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * An image of the content (/v2/img/NAME), a video (/v2/video/NAME), or an item's or a short
     * drama's web page (/v2/page/CONTENTID).
     */
    private void serveFile(HttpExchange exchange, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        String type;
        if (path.startsWith("/v2/img/")) {
            File image = new File(imageDir, name);
            body = name.matches("[A-Za-z0-9_-]+\\.png") && image.isFile() ? Files.readAllBytes(image.toPath()) : null;
            type = "image/png";
        } else if (path.startsWith("/v2/uploads/")) {
            File upload = new File(new File(dataDir, "uploads"), name);
            body = name.matches("[A-Za-z0-9_-]+(\\.[A-Za-z0-9]+)?") && upload.isFile() ? Files.readAllBytes(upload.toPath()) : null;
            type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                    : "application/octet-stream";
        } else if (path.startsWith("/v2/video/")) {
            File video = new File(videoDir, name);
            body = name.matches("[A-Za-z0-9_-]+\\.mp4") && video.isFile() ? Files.readAllBytes(video.toPath()) : null;
            type = "video/mp4";
        } else {
            JSONObject item = contentItem(name);
            body = item == null ? null : ("<html><head><meta charset=\"utf-8\"><title>" + item.getString("title")
                    + "</title></head><body><h1>" + item.getString("title") + "</h1>" + item.getString("content")
                    + "</body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        CmsServer server = new CmsServer(new File("stubs/cmsserver/content.json"),
                new File(System.getProperty("cms.data", "target/cms-data")),
                Integer.getInteger("cms.port", 8080));
        server.start();
        System.out.println("CMS stand-in at " + server.getAddress() + ", live websocket at " + server.getLiveAddress());
    }

    // ---- e-HuiBan ----

    /**
     * Registers an e-HuiBan account (data folder "ehuiban.json", by phone) when the code is the
     * one last sent to the phone and the person's name and ID card are given.
     */
    private synchronized Object eHuiBanRegister(Map<String, String> p) throws IOException {
        String phone = required(p, "phone");
        if (!required(p, "code").equals(sentCodes.get(phone))) {
            throw new Refused("wrong code");
        }
        JSONObject account = object("name", required(p, "name"));
        account.put("idcard", required(p, "idcard"));
        account.put("password", required(p, "password"));
        account.put("usertype", p.get("usertype"));
        sentCodes.remove(phone);
        File file = new File(dataDir, "ehuiban.json");
        JSONObject accounts = file.exists() ? JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                : new JSONObject();
        accounts.put(phone, account);
        Files.write(file.toPath(), accounts.toJSONString().getBytes(StandardCharsets.UTF_8));
        return object("realnameauth", 1);
    }

    // ---- Asking questions: government accounts' and regional question lists, information, search, the ask flow ----

    private JSONObject consult() {
        return content.getJSONObject("consult");
    }

    /** The questions of a kind ("poa" or "consult") that pass the filter, asked ones first. */
    private JSONArray questions(String kind, Predicate<JSONObject> filter) {
        JSONArray found = new JSONArray();
        for (Object o : consult().getJSONArray("questions")) {
            JSONObject question = (JSONObject) o;
            if (kind.equals(question.getString("kind")) && filter.test(question)) {
                found.add(question);
            }
        }
        return found;
    }

    /** A page of questions as the lists take it: the slides (first page), the area tags and the rows. */
    private JSONObject questionPage(JSONArray all, Map<String, String> p, boolean withHeader) {
        JSONObject page = page(all, p);
        JSONObject answer = object("data", page.get("lists"));
        answer.put("nextpage", page.get("nextpage"));
        if (withHeader && page.getIntValue("position") == 1) {
            JSONArray flash = new JSONArray();
            for (Object o : all) {
                if (((JSONObject) o).getBooleanValue("flash")) {
                    flash.add(o);
                }
            }
            answer.put("flash", flash);
            answer.put("showtype", consult().get("showtypes"));
        }
        return answer;
    }

    /** The questions put to government accounts, or to one (accountid), of one area tag (showtype, 0 for all). */
    private Object poaConsults(Map<String, String> p) {
        String accountId = p.get("accountid");
        int showtype = Integer.parseInt(p.getOrDefault("showtype", "0"));
        return questionPage(questions("poa", q -> (accountId == null || accountId.equals(q.getString("accountid")))
                && (showtype == 0 || q.getIntValue("showtype") == showtype)), p, true);
    }

    /**
     * The member's own questions (attention 0), latest first, or the questions put to the accounts
     * the member follows (attention 1); within one account when accountid is given.
     */
    private Object myPoaConsults(Map<String, String> p) {
        String memberId = required(p, "memberid");
        String accountId = p.get("accountid");
        JSONObject state = memberState(memberId);
        JSONArray found = new JSONArray();
        if ("1".equals(p.get("attention"))) {
            JSONArray followed = subscriptions(state);
            found = questions("poa", q -> followed.contains(q.getString("accountid")));
        } else {
            for (Object o : list(state, "questions")) {
                found.add(o);
            }
        }
        if (accountId != null && !accountId.isEmpty()) {
            found.removeIf(q -> !accountId.equals(((JSONObject) q).getString("accountid")));
        }
        return questionPage(found, p, false);
    }

    /** The regional questions of an area tab (areaid, 0 for all), of one area tag (showtype, 0 for all). */
    private Object regionalConsults(Map<String, String> p) {
        int areaId = Integer.parseInt(p.getOrDefault("areaid", "0"));
        int showtype = Integer.parseInt(p.getOrDefault("showtype", "0"));
        return questionPage(questions("consult", q -> (areaId == 0 || q.getIntValue("areaid") == areaId)
                && (showtype == 0 || q.getIntValue("showtype") == showtype)), p, true);
    }

    private JSONArray infos(Predicate<JSONObject> filter) {
        JSONArray found = new JSONArray();
        for (Object o : consult().getJSONArray("infos")) {
            if (filter.test((JSONObject) o)) {
                found.add(o);
            }
        }
        return found;
    }

    /** The government accounts' information of a content type (0 for all). */
    private Object poaInfos(Map<String, String> p) {
        int type = Integer.parseInt(p.getOrDefault("content_type", "0"));
        JSONObject page = page(infos(i -> type == 0 || i.getIntValue("content_type") == type), p);
        JSONObject answer = object("data", page.get("lists"));
        answer.put("nextpage", page.get("nextpage"));
        return answer;
    }

    /** A page of the questions (type politics) or information (type information) holding the keyword. */
    private Object poaSearch(Map<String, String> p) {
        String keyword = p.get("keyword");
        JSONArray found = "information".equals(p.get("type")) ? infos(i -> matches(i, keyword))
                : questions("poa", q -> matches(q, keyword));
        JSONObject page = page(found, p);
        JSONObject section = object("data", page.get("lists"));
        section.put("nextpage", page.get("nextpage"));
        return object("information".equals(p.get("type")) ? "information" : "politics", section);
    }

    /** The places of a level within a parent place (parentid, 0 for the provinces). */
    private Object consultPlaces(Map<String, String> p) {
        int level = Integer.parseInt(required(p, "level"));
        int parent = Integer.parseInt(p.getOrDefault("parentid", "0"));
        JSONArray found = new JSONArray();
        for (Object o : consult().getJSONArray("places")) {
            JSONObject place = (JSONObject) o;
            if (place.getIntValue("level") == level && (level == 1 || place.getIntValue("parent") == parent)) {
                found.add(place);
            }
        }
        return object("lists", found);
    }

    /** The departments (kind consult) or accounts (kind poa) of the place given, or all. */
    private Object consultGroups(String kind, Map<String, String> p) {
        JSONArray found = new JSONArray();
        for (Object o : consult().getJSONArray("groups")) {
            JSONObject group = (JSONObject) o;
            boolean in = true;
            for (String level : new String[]{"province_id", "city_id", "area_id"}) {
                int id = Integer.parseInt(p.getOrDefault(level, "0"));
                in &= id == 0 || group.getIntValue(level) == id;
            }
            if (kind.equals(group.getString("kind")) && in) {
                found.add(group);
            }
        }
        return object("lists", found);
    }

    private boolean sensitive(String text) {
        for (Object word : consult().getJSONArray("sensitive_words")) {
            if (text.contains((String) word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps a member's question to a department or account (groupid) with its attachments, which
     * must be files uploaded here; it then shows first in the member's questions.
     */
    private synchronized Object submitQuestion(String kind, Map<String, String> p) throws IOException {
        String memberId = required(p, "memberid");
        String groupId = required(p, "groupid");
        JSONObject group = null;
        for (Object o : consult().getJSONArray("groups")) {
            if (groupId.equals(((JSONObject) o).getString("cid"))) {
                group = (JSONObject) o;
            }
        }
        if (group == null) {
            throw new Refused("no such department: " + groupId);
        }
        required(p, "name");
        if (!required(p, "phone").matches("1[3-9][0-9]{9}")) {
            throw new Refused("bad phone");
        }
        JSONArray attachments;
        try {
            attachments = p.getOrDefault("datainfo", "").isEmpty() ? new JSONArray() : JSON.parseArray(p.get("datainfo"));
        } catch (RuntimeException e) {
            throw new Refused("bad datainfo");
        }
        for (Object o : attachments) {
            JSONObject data = o instanceof JSONObject ? ((JSONObject) o).getJSONObject("data") : null;
            String url = data == null ? null : data.getString("url");
            String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
            if (url == null || !url.equals(uploadUrl(name)) || !name.matches("[A-Za-z0-9_-]+(\\.[A-Za-z0-9]+)?")
                    || !new File(uploadDir(), name).isFile()) {
                throw new Refused("not an uploaded file: " + url);
            }
        }
        JSONObject state = memberState(memberId);
        JSONArray asked = list(state, "questions");
        JSONObject question = object("contentid", "q" + memberId + "-" + (asked.size() + 1));
        question.put("kind", kind);
        question.put("title", required(p, "title"));
        question.put("summary", required(p, "content"));
        question.put("accountid", group.getString("accountid"));
        question.put("groupid", groupId);
        question.put("ispublic", p.getOrDefault("ispublic", "0"));
        question.put("attachments", attachments);
        asked.add(0, question);
        state.put("questions", asked);
        saveMemberState(memberId, state);
        return object("hasSensitive", sensitive(question.getString("title") + question.getString("summary")) ? 1 : 0);
    }

    // ---- short dramas and the video feed ----

    /**
     * A short drama with its episodes (generated from its episode count, each with the album's
     * task), by its albumid or an episode's contentid ("ALBUM-N"): the episode to start at is the
     * one asked for, else the one in the member's play history, else the first.
     */
    private Object playletDetail(Map<String, String> p) {
        String contentId = p.getOrDefault("contentid", "");
        String albumId = contentId.contains("-") ? contentId.substring(0, contentId.indexOf('-'))
                : p.getOrDefault("albumid", "");
        JSONObject album = find("playlets", "contentid", albumId);
        int number = 1;
        int recordTime = Integer.parseInt(p.getOrDefault("recordtime", "0"));
        JSONObject history = p.get("memberid") == null || p.get("memberid").isEmpty() ? null
                : list(memberState(p.get("memberid")), "playlet_history").stream().map(o -> (JSONObject) o)
                .filter(o -> albumId.equals(o.getString("albumid"))).findFirst().orElse(null);
        if (contentId.contains("-")) {
            number = Integer.parseInt(contentId.substring(contentId.indexOf('-') + 1));
        } else if (history != null) {
            number = history.getIntValue("number");
            recordTime = history.getIntValue("recordtime");
        }
        if (number < 1 || number > album.getIntValue("episodes")) {
            throw new Refused("no such episode: " + number);
        }
        JSONArray episodes = new JSONArray();
        for (int i = 1; i <= album.getIntValue("episodes"); i++) {
            JSONObject episode = new JSONObject(new LinkedHashMap<>());
            episode.put("contentid", albumId + "-" + i);
            episode.put("appid", 400);
            episode.put("siteid", album.getString("siteid"));
            episode.put("title", album.getString("title") + " 第" + i + "集");
            episode.put("thumb", album.getString("thumb"));
            episode.put("video", "https://m-api.newsapp.example/v2/video/splash.mp4");
            episode.put("width", 720);
            episode.put("height", 1280);
            episode.put("task_id", album.getIntValue("task_id"));
            episode.put("digg", counts().getIntValue("digg:" + albumId + "-" + i));
            episodes.add(episode);
        }
        JSONObject detail = new JSONObject(new LinkedHashMap<>());
        detail.put("contentid", albumId + "-" + number);
        detail.put("title", episodes.getJSONObject(number - 1).getString("title"));
        detail.put("summary", album.getString("summary"));
        detail.put("thumb", album.getString("thumb"));
        detail.put("url", album.getString("url"));
        detail.put("share_url", album.getString("url"));
        detail.put("share_image", album.getString("thumb"));
        detail.put("sharesiteId", album.getString("siteid"));
        detail.put("stat_url", "https://m-api.newsapp.example/v2/stat?contentid=" + albumId + "-" + number);
        detail.put("number", number);
        detail.put("recordtime", recordTime);
        detail.put("album", episodes);
        JSONObject info = albumInfo(album);
        JSONArray relates = new JSONArray();
        for (Object id : album.getJSONArray("relates")) {
            JSONObject relate = albumInfo(find("playlets", "contentid", (String) id));
            relate.put("relateid", id);
            relates.add(relate);
        }
        info.put("relates", relates);
        detail.put("albuminfo", info);
        return detail;
    }

    private static JSONObject albumInfo(JSONObject album) {
        JSONObject info = new JSONObject(new LinkedHashMap<>());
        info.put("id", album.getString("contentid"));
        info.put("name", album.getString("title"));
        info.put("description", album.getString("summary"));
        info.put("thumburl", album.getString("thumb"));
        info.put("finish", album.getIntValue("finish"));
        info.put("tag", album.getJSONArray("tags"));
        return info;
    }

    /** Keeps where the member stopped in a short drama: episode number, contentid, time. */
    private synchronized Object playletRecord(Map<String, String> p) throws IOException {
        String memberId = required(p, "memberid");
        String albumId = required(p, "albumid");
        find("playlets", "contentid", albumId);
        JSONObject record = object("albumid", albumId);
        record.put("contentid", p.get("contentid"));
        record.put("number", Integer.parseInt(required(p, "number")));
        record.put("recordtime", Integer.parseInt(p.getOrDefault("recordtime", "0")));
        JSONObject state = memberState(memberId);
        JSONArray history = list(state, "playlet_history");
        history.removeIf(o -> albumId.equals(((JSONObject) o).getString("albumid")));
        history.add(0, record);
        state.put("playlet_history", history);
        saveMemberState(memberId, state);
        return record;
    }

    private Object isCollected(Map<String, String> p) {
        String contentId = required(p, "contentid");
        boolean collected = list(memberState(required(p, "memberid")), "collects").stream()
                .anyMatch(o -> contentId.equals(((JSONObject) o).getString("contentid")));
        return object("is_collected", collected);
    }

    /** One page of an item's comments (its topic is the item), the latest first, with their likes. */
    private Object topicComments(Map<String, String> p) {
        String contentId = required(p, "contentid");
        JSONArray all = new JSONArray();
        for (Object o : content.getJSONArray("playlet_comments")) {
            JSONObject comment = (JSONObject) o;
            if (contentId.equals(comment.getString("contentid"))) {
                JSONObject shown = comment.clone();
                shown.put("digg", comment.getIntValue("digg") + counts().getIntValue("comment:" + comment.getLong("comment_id")));
                all.add(0, shown);
            }
        }
        JSONObject page = page(all, p);
        JSONObject answer = object("comments", page.get("lists"));
        answer.put("cmt_sum", all.size());
        answer.put("topic_id", contentId);
        return answer;
    }

    /** The ids of the topic's comments the member liked. */
    private Object commentLikes(Map<String, String> p) {
        return list(memberState(required(p, "memberid")), "comment_likes:" + required(p, "topic_id"));
    }

    /** The member likes a comment, once: the answer is its like count. */
    private synchronized Object likeComment(Map<String, String> p) throws IOException {
        String memberId = required(p, "memberid");
        String topicId = required(p, "topic_id");
        long commentId = Long.parseLong(required(p, "comment_id"));
        JSONObject comment = null;
        for (Object o : content.getJSONArray("playlet_comments")) {
            if (((JSONObject) o).getLongValue("comment_id") == commentId && topicId.equals(((JSONObject) o).getString("contentid"))) {
                comment = (JSONObject) o;
            }
        }
        if (comment == null) {
            throw new Refused("no such comment: " + commentId);
        }
        JSONObject state = memberState(memberId);
        JSONArray liked = list(state, "comment_likes:" + topicId);
        if (liked.stream().anyMatch(o -> ((Number) o).longValue() == commentId)) {
            throw new Refused("already liked");
        }
        liked.add(commentId);
        state.put("comment_likes:" + topicId, liked);
        saveMemberState(memberId, state);
        return comment.getIntValue("digg") + (Integer) count("comment:" + commentId);
    }

    /** One page of the videos of a category (or, without one, of the content list's menu). */
    private Object categoryVideos(Map<String, String> p) {
        String category = p.getOrDefault("category", "");
        String menuId = p.getOrDefault("contentlistid", "");
        return object("list", page(videos(v -> category.isEmpty() ? menuId.equals(v.getString("menuid"))
                : category.equals(v.getString("category")), p.get("contentid")), p));
    }

    /** One page of a menu's video feed, the item it was opened from first. */
    private Object tiktokVideos(Map<String, String> p) {
        String menuId = required(p, "menuid");
        return page(videos(v -> menuId.equals(v.getString("menuid")), p.get("contentid")), p);
    }

    private JSONArray videos(Predicate<JSONObject> filter, String firstId) {
        JSONArray found = new JSONArray();
        for (Object o : content.getJSONArray("videos")) {
            JSONObject video = ((JSONObject) o).clone();
            if (filter.test(video)) {
                video.put("digg", video.getIntValue("digg") + counts().getIntValue("digg:" + video.getString("contentid")));
                found.add(video.getString("contentid").equals(firstId) ? 0 : found.size(), video);
            }
        }
        return found;
    }

    private File countsFile() {
        return new File(dataDir, "counts.json");
    }

    /** The counts the site keeps (views, likes of items and of comments), by "kind:id". */
    private synchronized JSONObject counts() {
        try {
            return countsFile().exists() ? JSON.parseObject(new String(Files.readAllBytes(countsFile().toPath()),
                    StandardCharsets.UTF_8)) : new JSONObject();
        } catch (IOException e) {
            throw new Refused("counts unreadable");
        }
    }

    /** Adds one to a count; the answer is the new count. */
    private synchronized Object count(String key) throws IOException {
        JSONObject counts = counts();
        counts.put(key, counts.getIntValue(key) + 1);
        Files.write(countsFile().toPath(), counts.toJSONString().getBytes(StandardCharsets.UTF_8));
        return counts.getIntValue(key);
    }

    /** The RongJun setting (content.json "rongjun"): person attributes, districts and the business news item. */
    private Object rongJunSetting(Map<String, String> p) {
        JSONObject rongjun = content.getJSONObject("rongjun");
        JSONObject answer = object("types", rongjun.get("types"));
        answer.put("districts", rongjun.get("districts"));
        answer.put("content", find("news", "contentid", rongjun.getString("contentid")));
        return answer;
    }

    /**
     * Keeps the member's application for the RongJun code, pending review (state 0); each of its
     * three pictures must have been uploaded to this server.
     */
    private synchronized Object rongJunSubmit(Map<String, String> p) throws IOException {
        String memberId = required(p, "memberid");
        JSONObject application = new JSONObject(new LinkedHashMap<>());
        for (String key : new String[]{"name", "cardid", "birthday", "gender", "phone", "district", "address", "types"}) {
            application.put(key, required(p, key));
        }
        for (String key : new String[]{"id_front", "id_back", "retired_card"}) {
            String url = required(p, key);
            String name = url.substring(url.lastIndexOf('/') + 1);
            if (!url.equals(uploadUrl(name)) || !name.matches("[A-Za-z0-9_-]+(\\.[A-Za-z0-9]+)?")
                    || !new File(uploadDir(), name).isFile()) {
                throw new Refused("not an uploaded file: " + url);
            }
            application.put(key, url);
        }
        application.put("enlisted_time", p.getOrDefault("enlisted_time", ""));
        application.put("retirement_time", p.getOrDefault("retirement_time", ""));
        application.put("state", 0);
        JSONObject state = memberState(memberId);
        state.put("rongjun", application);
        saveMemberState(memberId, state);
        return object("hasSensitive", sensitive(application.getString("address")) ? 1 : 0);
    }

    /**
     * The approved member's RongJun code: name, number (kept with the application) and a QR code
     * image of the number, drawn into the uploads.
     */
    private Object rongJunCode(Map<String, String> p) throws IOException {
        String memberId = required(p, "memberid");
        JSONObject application = memberState(memberId).getJSONObject("rongjun");
        if (application == null || application.getIntValue("state") != 1 || application.getString("number") == null
                || !memberId.matches("[A-Za-z0-9_-]+")) {
            throw new Refused("no approved application");
        }
        String number = application.getString("number");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(number, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
        } catch (com.google.zxing.WriterException e) {
            throw new Refused("number can't be encoded");
        }
        String name = "rongjun_" + memberId + ".png";
        javax.imageio.ImageIO.write(image, "png", new File(uploadDir(), name));
        JSONObject answer = object("name", application.getString("name"));
        answer.put("number", number);
        answer.put("url", uploadUrl(name));
        return answer;
    }
}
