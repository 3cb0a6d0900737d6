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

    public CmsServer(File contentFile, File dataDir, int port) throws IOException {
        this.content = JSON.parseObject(new String(Files.readAllBytes(contentFile.toPath()), StandardCharsets.UTF_8));
        this.dataDir = dataDir;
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

    synchronized JSONObject memberState(String memberId) {
        File file = new File(dataDir, "member-" + memberId.replaceAll("[^0-9A-Za-z_-]", "_") + ".json");
        try {
            return file.exists() ? JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    : new JSONObject();
        } catch (IOException e) {
            throw new Refused("member state unreadable");
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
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
