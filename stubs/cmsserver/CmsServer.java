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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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

    public CmsServer(File contentFile, File dataDir, int port) throws IOException {
        this.content = JSON.parseObject(new String(Files.readAllBytes(contentFile.toPath()), StandardCharsets.UTF_8));
        this.dataDir = dataDir;
        this.imageDir = new File(contentFile.getParentFile(), "img");
        this.videoDir = new File(contentFile.getParentFile(), "video");
        dataDir.mkdirs();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        endpoints.put("/v2/start", p -> content.get("start"));
        endpoints.put("/v2/menu", p -> object("menu", content.get("menus")));
        endpoints.put("/v2/news/list", this::newsList);
        endpoints.put("/v2/news/detail", p -> find("news", "contentid", p.get("contentid")));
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
        endpoints.put("/log", this::log);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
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
        JSONObject list = page(items(i -> menuId != null && menuId.equals(i.getString("menuid"))), p);
        JSONObject answer = object("list", list);
        if (list.getIntValue("position") == 1) {
            answer.put("slide", object("lists", items(i -> menuId.equals(i.getString("menuid")) && i.getBooleanValue("slide"))));
        }
        return answer;
    }

    private Object tasks(Map<String, String> p) {
        String type = p.getOrDefault("type", "");
        JSONObject done = memberState(required(p, "memberid")).getJSONObject("tasks");
        JSONArray tasks = new JSONArray();
        for (Object o : content.getJSONArray("tasks")) {
            JSONObject task = (JSONObject) ((JSONObject) o).clone();
            if (!type.equals(task.getString("type"))) {
                continue;
            }
            task.put("completed_times", done == null ? 0 : done.getIntValue(task.getString("cat_id")));
            tasks.add(task);
        }
        return object("list", tasks);
    }

    private Object log(Map<String, String> p) throws IOException {
        List<String> entries = Arrays.asList(required(p, "content").split("\\$drabetro\\$"));
        logs.addAll(entries);
        Files.write(new File(dataDir, "logs.txt").toPath(), String.join("", entries).getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return entries.size();
    }

    /**
     * Gives the member the credits of an action's rule (content.json "credit_rules") while today's
     * count of the action is under the rule's max_times; the member's total is kept in its state.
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
        account.put("nickname", phone.substring(0, 3) + "****" + phone.substring(7));
        return account;
    }

    // ---- content ----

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
        if (path.startsWith("/v2/img/") || path.startsWith("/v2/video/") || path.startsWith("/v2/page/")) {
            serveFile(exchange, path);
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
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
     * An image of the content (/v2/img/NAME), a video (/v2/video/NAME), or an item's web page
     * (/v2/page/CONTENTID).
     */
    private void serveFile(HttpExchange exchange, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        String type;
        if (path.startsWith("/v2/img/")) {
            File image = new File(imageDir, name);
            body = name.matches("[A-Za-z0-9_-]+\\.png") && image.isFile() ? Files.readAllBytes(image.toPath()) : null;
            type = "image/png";
        } else if (path.startsWith("/v2/video/")) {
            File video = new File(videoDir, name);
            body = name.matches("[A-Za-z0-9_-]+\\.mp4") && video.isFile() ? Files.readAllBytes(video.toPath()) : null;
            type = "video/mp4";
        } else {
            JSONObject item;
            try {
                item = find("news", "contentid", name);
            } catch (Refused e) {
                item = null;
            }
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
        System.out.println("CMS stand-in at " + server.getAddress());
    }
}
