package com.drabetro.ctmediacloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.ctmediacloud.base.CmsListSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.Params;
import com.drabetro.ctmediacloud.base.UploadSubscriber;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One API request in flight: it runs on a worker thread and answers its subscriber on the main
 * thread, unless cancelRequests came first.
 */
public class OpenCmsClient {

    /**
     * The setting that points the hosts the code names (every host under ".example") at another
     * server, such as the CMS stand-in on this machine: "http://127.0.0.1:8080".
     */
    public static final String SERVER_SETTING = "cms.server";

    /**
     * The live server's websocket (ws://host:port) in place of the one the code names; unset, the given one stays.
     */
    public static final String LIVE_SETTING = "cms.live";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private volatile boolean cancelled;

    /**
     * The URL as the setting resolves it: a host under ".example" is replaced by the configured
     * server, the path and query kept.
     */
    public static String resolve(String url) {
        String server = System.getProperty(SERVER_SETTING);
        if (server == null || server.isEmpty()) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (uri.getHost() == null || !uri.getHost().endsWith(".example")) {
            return url;
        }
        String rest = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        if (uri.getEncodedQuery() != null) {
            rest += "?" + uri.getEncodedQuery();
        }
        return server + rest;
    }

    /**
     * Sends a request and returns the body of its answer. GET puts the parameters in the query,
     * POST sends them as a form.
     */
    public static String call(String method, String url, Params params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(Uri.encode(entry.getKey())).append('=')
                        .append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
            }
        }
        String target = resolve(url);
        if ("GET".equals(method) && form.length() > 0) {
            target += (target.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(method);
            if ("POST".equals(method)) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            return readAnswer(connection);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The body of the connection's answer; an HTTP error status is thrown as an IOException.
     */
    public static String readAnswer(HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        if (code >= 400) {
            throw new IOException("HTTP " + code);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        }
    }

    /**
     * Runs the request: an answer {"state": true, "data": ...} gives onSuccess with data as the
     * caller's class (a list of it for a CmsListSubscriber); a refused answer gives onFailure with
     * its message, and so does a request that fails.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    <T> OpenCmsClient send(final String method, final String url, final Params params,
                           final Class<T> cls, final CmsSubscriber subscriber) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object data;
                try {
                    JSONObject answer = JSON.parseObject(call(method, url, params));
                    if (!answer.getBooleanValue("state")) {
                        String message = answer.getString("message");
                        deliver(subscriber, false, message == null ? "refused" : message);
                        return;
                    }
                    Object raw = answer.get("data");
                    if (raw == null) {
                        data = null;
                    } else if (cls == String.class) {
                        data = raw instanceof String ? raw : JSON.toJSONString(raw);
                    } else if (subscriber instanceof CmsListSubscriber) {
                        data = JSON.parseArray(JSON.toJSONString(raw), cls);
                    } else {
                        data = JSON.parseObject(JSON.toJSONString(raw), cls);
                    }
                } catch (Exception e) {
                    deliver(subscriber, false, e.getMessage() == null ? e.toString() : e.getMessage());
                    return;
                }
                deliver(subscriber, true, data);
            }
        });
        return this;
    }

    /**
     * Downloads the url's file to the path: onSuccess gets the path once the whole file is
     * written, onFailure the reason the download failed.
     */
    OpenCmsClient download(final String url, final String path, final CmsSubscriber<? super String> subscriber) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    save(url, path);
                } catch (IOException e) {
                    deliver(subscriber, false, e.getMessage() == null ? e.toString() : e.getMessage());
                    return;
                }
                deliver(subscriber, true, path);
            }
        });
        return this;
    }

    private static void save(String url, String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(path)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void deliver(final CmsSubscriber subscriber, final boolean success, final Object result) {
        if (subscriber == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                if (success) {
                    subscriber.onSuccess(result);
                } else {
                    subscriber.onFailure((String) result);
                }
            }
        });
    }

    /**
     * Drops the answer of this request: its subscriber is not called.
     */
    public void cancelRequests() {
        cancelled = true;
    }

    /**
     * Posts a multipart form of the parameters and, under fileKey, the bytes of the file from
     * offset (length of them, or the rest when length is negative). The subscriber hears the bytes
     * sent on the main thread, then gets the answer's data as the caller's class, or the reason
     * the upload failed or was refused.
     */
    <T> OpenCmsClient upload(final String url, final Params params, final String fileKey, final String path,
                             final long offset, final long length, final Class<T> cls,
                             final UploadSubscriber<T> subscriber) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T data;
                try {
                    JSONObject answer = JSON.parseObject(post(url, params, fileKey, path, offset, length, subscriber));
                    if (!answer.getBooleanValue("state")) {
                        String message = answer.getString("message");
                        deliverUpload(subscriber, null, new IOException(message == null ? "refused" : message));
                        return;
                    }
                    Object raw = answer.get("data");
                    data = raw == null ? null : JSON.parseObject(JSON.toJSONString(raw), cls);
                } catch (Exception e) {
                    deliverUpload(subscriber, null, e);
                    return;
                }
                deliverUpload(subscriber, data, null);
            }
        });
        return this;
    }

    private String post(String url, Params params, String fileKey, String path, long offset, long length,
                        final UploadSubscriber<?> subscriber) throws IOException {
        File file = new File(path);
        final long total = length < 0 ? file.length() - offset : length;
        String boundary = "----cms" + System.nanoTime();
        HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setChunkedStreamingMode(8192);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = connection.getOutputStream(); RandomAccessFile in = new RandomAccessFile(file, "r")) {
                StringBuilder head = new StringBuilder();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        head.append("--").append(boundary).append("\r\n")
                                .append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"\r\n\r\n")
                                .append(entry.getValue() == null ? "" : entry.getValue()).append("\r\n");
                    }
                }
                head.append("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(fileKey).append("\"; filename=\"")
                        .append(file.getName()).append("\"\r\n")
                        .append("Content-Type: application/octet-stream\r\n\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                in.seek(offset);
                byte[] buffer = new byte[8192];
                long sent = 0;
                while (sent < total) {
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, total - sent));
                    if (n < 0) {
                        throw new IOException("file ended early: " + path);
                    }
                    out.write(buffer, 0, n);
                    sent += n;
                    final long current = sent;
                    if (subscriber != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (!cancelled) {
                                    subscriber.onLoading(current, total);
                                }
                            }
                        });
                    }
                }
                out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            }
            return readAnswer(connection);
        } finally {
            connection.disconnect();
        }
    }

    private <T> void deliverUpload(final UploadSubscriber<T> subscriber, final T data, final Throwable error) {
        if (subscriber == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                if (error == null) {
                    subscriber.onSuccess(data);
                } else {
                    subscriber.onFailure(error);
                }
            }
        });
    }
}
